package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

public class ComboSelectionListener
	implements ActionListener
{
	final ParentDialog owner;

	public ComboSelectionListener(final ParentDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		JComboBox cb = (JComboBox) e.getSource();

		// IMPORTANTE: il get seleziona attraverso il TERM, QUINDI
		// DEVO RAGGIUNGERE IL codice fisico attraverso questo trucco
		String term = (String) cb.getSelectedItem();
		// The combo lists display terms. codeMap turns the chosen term back into its code, which
		// must be stored before refresh reads it.
		owner.selectedCode = (String) AppConfig.codeMap.get(term);

		// ora che il codice è settato, la refresh potrà usarlo
		owner.refresh();
	}
}
