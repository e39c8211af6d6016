package unnamed;

import com.zenrano.xcommon.type.ITypeValue;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JPanel;

import org.w3c.dom.Node;

/**
 * Params tab of a schedule, a campaign session and a session copy: the parameters of the tests of
 * the campaign (columns 0 id, 1 level, 2 name, 3 enabled, 4 value), each of which may be enabled
 * and given a value. The getters give the rows by parameter id, the form the session copy stores.
 */
public class SessionParamsPanel extends AbstractDispPanel implements PanelActions {

	private final CoveragePresentationPanel list;

	public SessionParamsPanel(BasePanel2 context, Node presentation, Node data, boolean hasChildren) {
		super(context);
		list = new CoveragePresentationPanel(context, null, presentation, data, null, (short) 1, (short) 3, (short) -1);
		panel = new JPanel(new BorderLayout());
		panel.setBorder(AppConfig.innerBorder);
		panel.add(list.getPanel(), BorderLayout.CENTER);
	}

	/** Parameter id (text) to its name, for every row. */
	public Hashtable getParamNames() {
		return column((short) 2);
	}

	/** Parameter id (text) to its value, for every row. */
	public Hashtable getParamValues() {
		return column((short) 4);
	}

	/** Parameter id (text) to "true" when it is enabled, "false" otherwise, for every row. */
	public Hashtable getParamSelects() {
		return column((short) 3);
	}

	/** Parameter id to the text of a column, for every row. */
	private Hashtable column(short column) {
		Hashtable values = new Hashtable();
		Hashtable cells = list.getRecords().collectPairs((short) 0, column);
		for (Enumeration e = cells.keys(); e.hasMoreElements(); ) {
			Object key = e.nextElement();
			Object cell = cells.get(key);
			values.put(key, cell instanceof ITypeValue ? ((ITypeValue) cell).getValue() : String.valueOf(cell));
		}
		return values;
	}

	public CoveragePresentationPanel getList() {
		return list;
	}
}
