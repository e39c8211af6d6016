package unnamed;

/**
 * The filter a tree view (TestPlanView) applies: the saved filter it came from (id and name, null
 * for a filter never saved) and whether it was changed since. FilterConfigPanel starts from it.
 */
public interface FilterSettings {

	String getFilterId();

	String getFilterName();

	boolean isModified();
}
