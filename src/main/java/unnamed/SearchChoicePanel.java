/*
 * Builds a dialog panel that lists the saved searches for one search id in a combo box and reports
 * the user's choice back to a FilterListener. The constructor fetches an XML document through the
 * user DAO and turns each object element into a SearchItem. It then lays out a label, the combo or
 * a warning label when there is none, and a button bar. submit copies the chosen item's id, name
 * and filter into the listener and marks it submitted. cancel, and submit without a combo, mark it
 * not submitted. Both close the dialog through Navigator.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Panel letting the user choose one of the saved searches
 */
public class SearchChoicePanel
        extends
            BasePanel2 {

    protected ControlBar buttonBar;

    // data
    private SearchCombo searchCombo;

    private final FilterListener dialog;
    private final short searchId;

    public SearchChoicePanel(FilterListener dialog,
                             short searchId) {
        this.dialog = dialog;
        this.searchId = searchId;

        contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout());
        contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // 0L + 1L + 2L gives a flag value of 3, and the bar receives this panel.
        buttonBar = new ControlBar(
                0L + 1L + 2L,
                this);

        // search combobox ====================================================
        searchCombo = null;
        // We create the search objects from the returned document
        Document userDoc = CXmlDocumentFactory.createXMLDoc(
                DaoRegistry.getUserDao().getSearchesXml("" + searchId));
        // Only child elements named object under the document's first node are read, in document
        // order.
        NodeList searchObjectList = CXmlDocumentFactory
                .getNodeObjListFromXPath(userDoc.getFirstChild(), "object");
        int nbObjects = searchObjectList.getLength();
        // The combo is created only when at least one search exists, receiving items[0] together
        // with the whole array. With none, searchCombo stays null, and both the layout below and
        // submit test for that.
        if (nbObjects > 0) {
            SearchItem items[] = new SearchItem[nbObjects];
            for (int iObject = 0; iObject < nbObjects; iObject++) {
                items[iObject] = FilterNodeFactory
                        .createSearchItem(searchObjectList.item(iObject));
            }
            searchCombo = new SearchCombo(items[0], false,
                    items);
        }

        JPanel innerLabelPanel = new JPanel();
        innerLabelPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
        innerLabelPanel.add(new JLabel(AppConfig.dictionary
                        .getTerm("label.Choose_a_search")));

        // 1) label panel -----------------------------------------------------
        contentPanel.add(innerLabelPanel, BorderLayout.NORTH);

        // 2) "inner" combo panel ---------------------------------------------
        if (searchCombo != null) {
            // The combo fills the centre when searches exist; otherwise the warning label takes
            // that place.
            contentPanel.add(searchCombo.getComponent(), BorderLayout.CENTER);
        } else {
            JLabel warningLabel = new JLabel("No search available !!!");
            contentPanel.add(warningLabel, BorderLayout.CENTER);
        }

        // 3) button panel ----------------------------------------------------
        contentPanel.add(buttonBar.getComponent(), BorderLayout.SOUTH);
    }

    @Override
    public void cancel() {
        CTraceUtils.trace((short) 3, true, "[panel srch ch ]  ",
                "canceling...");
        // The listener is told nothing was chosen before the dialog closes.
        dialog.setSubmitted(false);
        Navigator.closeDialog();
    }

    @Override
    public void submit() {
        CTraceUtils.trace((short) 3, true, "[panel srch ch ]  ",
                "submitting...");
        // With no searches loaded there is nothing to choose, so this ends exactly like cancel.
        if (searchCombo == null) {
            dialog.setSubmitted(false);
            Navigator.closeDialog();
            return;
        }
        // The chosen entry is read back from the combo by its selected index and cast to
        // SearchItem.
        int selectedIndex = searchCombo.getComponent()
                .getSelectedIndex();
        SearchItem selectedData = (SearchItem) searchCombo.getComponent()
                .getItemAt(selectedIndex);
        // setSubmitted(true) is called before the id, name and filter are set. The numeric id is
        // passed on as a string.
        dialog.setSubmitted(true);
        dialog.setSearchId("" + selectedData.getId());
        dialog.setSearchName(selectedData.getName());
        dialog.setFilter(selectedData.getFilter());
        Navigator.closeDialog();
    }

    public ControlBar getButtonBar() {
        return buttonBar;
    }

}
