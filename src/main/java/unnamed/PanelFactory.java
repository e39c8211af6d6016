package unnamed;

import javax.swing.JPanel;

/**
 * Owner of a TabSwitchListener: makes the panels of a name picked in a combo, from one of its
 * sources (main or alternative, each with its context part) for one of its three scopes. The
 * listener puts them in the three tabs of its pane.
 */
public abstract class PanelFactory {

	/** Sources the panels are made from: the main and the alternative ones, and their context parts. */
	public Object mainSource, mainContextSource, altSource, altContextSource;

	/** The three scopes a panel can be made for. */
	public Object firstScope, secondScope, thirdScope;

	/** The content panel of that name, from the source for the scope. */
	public abstract JPanel createPanel(Object source, Object scope, String name);

	/** The tab panel of that name and kind (1 the buttons, 2 the context), from the source for the scope. */
	public abstract JPanel createTabPanel(Object source, Object scope, short kind, String name);
}
