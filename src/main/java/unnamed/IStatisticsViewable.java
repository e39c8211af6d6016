package unnamed;

import java.awt.Component;

/**
 * A statistics view that can be put into a tab.
 */
public interface IStatisticsViewable {

	Component getPanel();
}
