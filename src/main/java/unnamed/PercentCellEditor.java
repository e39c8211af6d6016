/*
 * Edits an item's percentage in a tree-table cell with a 0–100 slider, and shows beside it the
 * percent and the matching share of the item's weight. getTableCellEditorComponent takes the row's
 * item from column 0 of the owning tree table and stores it, with its weight, in currentItem and
 * totalValue. stateChanged and getCellEditorValue read these fields, so they rely on that call
 * having come first. Moving the slider updates the labels live through stateChanged.
 * getCellEditorValue writes the slider value back into the item, repaints the table and may commit
 * through the owner's editor view. Only items of type 27 get the slider; other rows get an empty
 * coloured label.
 */
package unnamed;

import com.zenrano.xcommon.IConstantsStyle;
import com.zenrano.xcommon.utils.CConversionUtils;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.AbstractCellEditor;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellEditor;

/**
 * <p>Description: Percentage-field editor with a slider.</p>
 *
 */


public class PercentCellEditor extends AbstractCellEditor implements PanelActions, IConstantsStyle, ChangeListener, TableCellEditor {

  /** Tree table using this editor. */
  private final TreeTable table;
  /** Editor owner. */
  private final TreeBuilder editorOwner;
  /** Table is editable? */
  private final boolean editable;

  /** Currently-edited item. */
  Item currentItem;

  /** Value corresponding to 100 %. */
  private double totalValue;

  /** Components. */
  JSlider slider;
  /**
   * A single set of components is reused for every edited cell and refilled on each
   * getTableCellEditorComponent call.
   */
  JLabel percentLabel;
  JLabel valueLabel;
  JPanel editorPanel;


  /**
   * Constructor.
   * @param table tree table that owns this editor.
   * @param editorOwner hosting container.
   * @param editable set to true if content should be allowed to be modified.
   */
  public PercentCellEditor(TreeTable table, TreeBuilder editorOwner, boolean editable) {

    this.table = table;
    this.editorOwner = editorOwner;
    // In the code shown, this flag only affects the colours chosen by CellColors; the slider
    // itself is never disabled.
    this.editable = editable;

    slider = new JSlider();
    // Registered before any value is set, so each later setValue that changes the value also
    // refreshes the labels.
    slider.addChangeListener(this);
    slider.setMinimum(0);
    slider.setMaximum(100);
    slider.setBackground(Color.white);
    slider.setPaintTicks(true);

    percentLabel = new JLabel("", JLabel.RIGHT);
    // A fixed 39-pixel width keeps the slider from shifting as the text changes between, for
    // example, "5 %" and "100 %".
    percentLabel.setMinimumSize(new Dimension(39,10));
    percentLabel.setPreferredSize(new Dimension(39,10));
    percentLabel.setMaximumSize(new Dimension(39,10));
    percentLabel.setForeground(COLOR_USER_INPUT_READWRITE_FG);

    valueLabel = new JLabel("", JLabel.RIGHT);
    valueLabel.setMinimumSize(new Dimension(37,10));
    valueLabel.setPreferredSize(new Dimension(37,10));
    valueLabel.setMaximumSize(new Dimension(37,10));
    valueLabel.setForeground(COLOR_USER_INPUT_READWRITE_FG);

    editorPanel = new JPanel();
    editorPanel.setLayout(new BoxLayout(editorPanel, BoxLayout.X_AXIS));
    editorPanel.add(slider);
    editorPanel.add(percentLabel);
    editorPanel.add(valueLabel);
    // Adds 9 pixels of space after the value label on the right.
    editorPanel.add(Box.createHorizontalStrut(9));
  }



  public Component getTableCellEditorComponent(JTable table,
                                               Object value,
                                               boolean isSelected,
                                               int row,
                                               int column) {
    CTraceUtils.trace((short) 4, true, "[percent edit  ]  ", "getTableCellEditorComponent()");
    CTraceUtils.trace((short) 4, true, "[percent edit  ]  ", "- isSelected: " + isSelected);
    CTraceUtils.trace((short) 4, true, "[percent edit  ]  ", "- row       : " + row);
    CTraceUtils.trace((short) 4, true, "[percent edit  ]  ", "- column    : " + column);

    // The row is looked up in the owning tree table held in the field, not in the JTable
    // parameter; column 0 holds the tree node.
    FilteredTreeNode itemNode = (FilteredTreeNode) this.table.getValueAt(row, 0);
    currentItem = (Item) itemNode.getUserObject();

    if (currentItem.getType() == 27) {

      CTraceUtils.trace((short) 4, true, "[percent edit  ]  ", "- node      : " + currentItem.getName());

      short percent = currentItem.getPercent();
      // Must be set before setValue below, because the change event that setValue fires uses
      // totalValue to compute the value label.
      totalValue = currentItem.getWeight();
      // A percent of 40 with a weight of 12.5 gives 40 × 12.5 / 100 = 5.0, rounded to one decimal.
      // The short is widened to double, so no integer division occurs.
      double actualValue = CConversionUtils.roundDoubleToDouble(percent * totalValue / 100, 1);

      slider.setValue(currentItem.getPercent());
      // The slider is coloured as if unselected, while the panel below uses the real selection
      // state.
      slider.setBackground(CellColors.forItem(currentItem, false, editable));

      // Labels are set here as well because setValue fires no change event when the value is
      // unchanged. A percent of zero leaves both labels blank rather than showing "0 %".
      if (percent > 0) {
        percentLabel.setText(percent + " %");
        valueLabel.setText(actualValue + " ");
      } else {
        percentLabel.setText("");
        valueLabel.setText("");
      }

      editorPanel.setBackground(CellColors.forItem(currentItem, isSelected, editable));

      return editorPanel;
    } else {
      // A new label is made for each non-slider row, coloured like the row so the cell looks
      // empty.
      JLabel emptyLabel = new JLabel("");
      emptyLabel.setOpaque(true);
      emptyLabel.setBackground(CellColors.forItem(currentItem, isSelected, editable));

      return emptyLabel;
    }
  }


  public Object getCellEditorValue() {
    CTraceUtils.trace((short) 4, true, "[percent edit  ]  ", "getting cell editor value...");

    int value = slider.getValue();
    // The narrowing cast is safe because the slider range is 0 to 100.
    currentItem.setPercent((short) value);

    CTraceUtils.trace((short) 4, true, "[percent edit  ]  ", "repainting...");

    // The percent lives in the item itself, so the table is revalidated and repainted to show the
    // new value.
    table.revalidate();
    table.repaint();

    /* Check if the content of the cell being edited should be saved */
    if (editorOwner instanceof EditorHost) {
      // The edit is committed only when the owner is an EditorHost whose view is an
      // EditableNodeField; otherwise the value stays only in the item.
      SelectionOnlyView selectionTableOrField = ((EditorHost)editorOwner).getEditorView();

      if (selectionTableOrField instanceof EditableNodeField) {
        ((EditableNodeField)selectionTableOrField).commitEdit();
      }

    }

    return new Integer(slider.getValue());
  }


  public void stateChanged(ChangeEvent e) {
    JSlider source = (JSlider) e.getSource();
    int value = source.getValue();
    // Uses the same formula as the editor setup, with the weight from the last edited item. Before
    // any cell has been edited, totalValue is 0.0, so the value label reads 0.0.
    double actualValue = CConversionUtils.roundDoubleToDouble(value * totalValue / 100, 1);

    if (value > 0) {
      percentLabel.setText(value + " %");
      valueLabel.setText(actualValue + " ");
    } else {
      percentLabel.setText("");
      valueLabel.setText("");
    }
  }



}
