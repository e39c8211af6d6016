/*
 * Tracks the entry that fired the latest event in panel.selectedEntry. Change events (arrows or
 * mouse-over) only record that entry, while action events (mouse validation) record it and then
 * validate it. Validation looks up the entry's event id in the event history, shows the event if
 * one is found, and then closes the selection panel.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PageSelectionListener implements ActionListener, ChangeListener {
	public PageSelectionListener(PageSelectionPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {	
		panel.selectedEntry = (PageEntry)(e.getSource());
		CTraceUtils.trace((short) 3, true, "[page sel. list]  ", ">>> item validated using the mouse " + panel.selectedEntry); 
		
		// validating the selection
		this.validateSelection();	
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		panel.selectedEntry = (PageEntry)(e.getSource());
		CTraceUtils.trace((short) 4, true, "[page sel. list]  ", ">>> last item selected using arrows or mouse over" + panel.selectedEntry); 
	}

	public void validateSelection() {
		// Validation can also be called directly, before any entry was recorded, so a null
		// selection is logged and nothing else happens.
		if(panel.selectedEntry != null) {
			CTraceUtils.trace((short) 3, true, "[page sel. list]  ", "Validating the entry " + panel.selectedEntry);
			this.validateEntry(panel.selectedEntry);
		} else {
			CTraceUtils.trace((short) 2, true, "[page sel. list]  ", "Nothing selected !!!");
		}
	}
	
	public void validateEntry(PageEntry entry) {
		int id = entry.getEventId();
		ActivityEvent event = AppContext.eventHistory.getEvent(id);
		if (event != null) {
			CampaignWindowNavigator.showEvent(event);
		}

		// The selection panel closes even when no event matches the id.
		panel.closeSelection();
	}

	final PageSelectionPanel panel;
}
