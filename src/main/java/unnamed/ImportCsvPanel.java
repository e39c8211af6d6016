/*
 * Imports a CSV file through a dialog. The Open action shows a file chooser and reads the chosen
 * file as UTF-8 text into a read-only raw data area. It also records the file's folder as the
 * shared current directory for later choosers. Two grouped radio buttons choose the kind of
 * import, and submit passes the chosen file to CampaignWindowNavigator.importData with code 10 or
 * 11 before closing the dialog. The selectedFile field links open and submit: submit imports
 * whichever file was opened last.
 */
package unnamed;

import com.zenrano.xcommon.filter.CCsvFilter;
import com.zenrano.xcommon.utils.CFileUtils;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ImportCsvPanel extends BasePanel2 {
   private File                selectedFile;
   private final JFileChooser  fileChooser;
   private final JTextArea     rawDataArea;
   private final JScrollPane   rawDataScroll;
   protected ButtonBar         buttonBar;
   private final JPanel        radioPanel;
   private final JRadioButton  testsRadio;
   private final JRadioButton  testcasesRadio;
   private JRadioButton        otherRadio;
   private JRadioButton        anotherRadio;
   
   public ImportCsvPanel() {
      // The starting "data" folder is replaced right away by the shared current directory on the
      // next line.
      fileChooser = new JFileChooser(new File("data"));
      // This adds a CSV filter to the chooser's list; the chooser's default accept-all filter
      // stays available.
      fileChooser.addChoosableFileFilter(new CCsvFilter());
      fileChooser.setCurrentDirectory(AppContext.currentDirectory);
      panel = new JPanel();
      panel.setLayout(new BorderLayout());
      panel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
      // set up buttonBar
      buttonBar = new ButtonBar(4L | 1L | 2L, this);
      // set up radios
      ButtonGroup buttonGroup = new ButtonGroup();
      // Zero rows with one column stacks the radios vertically, one row per button.
      radioPanel = new JPanel(new GridLayout(0, 1));
      testsRadio = new JRadioButton(AppContext.localization.getTerm("import.csv.Tests_1"));
      buttonGroup.add(testsRadio);
      radioPanel.add(testsRadio);
      testcasesRadio = new JRadioButton(AppContext.localization.getTerm("import.csv.Tests_2"));
      buttonGroup.add(testcasesRadio);
      radioPanel.add(testcasesRadio);
      testsRadio.setSelected(true);
      // set up rawDataArea
      rawDataArea = new JTextArea(8, 90);
      rawDataArea.setLineWrap(false);
      rawDataArea.setEditable(false);
      rawDataScroll = new JScrollPane(rawDataArea);
      rawDataScroll.setBackground(Color.white);
      rawDataScroll.setBorder(BorderFactory.createTitledBorder(" Raw data "));
      // set up panel
      panel.add(radioPanel, BorderLayout.NORTH);
      panel.add(rawDataScroll, BorderLayout.CENTER);
      panel.add(buttonBar.getButtonPanel(), BorderLayout.SOUTH);
   }

   @Override
   public void openImportFile() {
      CTraceUtils.trace((short) 3, true, "[panel imp. csv]  ", "opening a new import file...");
      // The call blocks until the chooser closes. Any result other than approve, such as cancel,
      // leaves the previous file and text unchanged.
      int returnVal = fileChooser.showOpenDialog(panel);
      if (returnVal == JFileChooser.APPROVE_OPTION) {
         selectedFile = fileChooser.getSelectedFile();
         // The folder is stored in AppContext, so the next chooser built anywhere opens in it.
         AppContext.currentDirectory = selectedFile.getParentFile();
         CTraceUtils.trace((short) 3, true, "[panel imp. csv]  ", "chosen import file: " + selectedFile);
         // The whole file is read into memory and also traced in full, so a large file appears
         // completely in the trace output.
         String content = CFileUtils.FileToString(selectedFile, "UTF-8");
         CTraceUtils.trace((short) 3, true, "[panel imp. csv]  ", "import file content:\n" + content);
         rawDataArea.setText(content);
         // The panel is rebuilt with the same three components. validate then makes Swing redo the
         // layout, and repaint draws the new text.
         panel.removeAll();
         panel.add(radioPanel, BorderLayout.NORTH);
         panel.add(rawDataScroll, BorderLayout.CENTER);
         panel.add(buttonBar.getButtonPanel(), BorderLayout.SOUTH);
         panel.validate();
         panel.repaint();
      }
   }

   /** The Open button of the button bar: picks the file to import. */
   @Override
   public void open() {
      openImportFile();
   }

   @Override
   public void onCancel() {
      CTraceUtils.trace((short) 3, true, "[panel imp. csv]  ", "canceling...");
      CampaignWindowNavigator.closeDialog();
   }
   
   @Override
   public void onSubmit() {
      CTraceUtils.trace((short) 3, true, "[panel imp. csv]  ", "submitting...");
      // The radio choice picks the import code: tests give 10 and testcases give 11.
      if (testsRadio.isSelected()) {
         CampaignWindowNavigator.importData((short) 10, selectedFile);
      } else if (testcasesRadio.isSelected()) {
         CampaignWindowNavigator.importData((short) 11, selectedFile);
      } else if (otherRadio.isSelected() || anotherRadio.isSelected()) {
      }
      // The dialog closes after the selected branch has run.
      CampaignWindowNavigator.closeDialog();

   }
   
   public ButtonBar getButtonBar() {
      return buttonBar;
   }
   
}
