package unnamed;

/**
 * A screen that saved searches are opened into or named from (the search panels; the dialogs of
 * Navigator.showOpenDialog / showNameDialog call it back), and a filter of tree nodes
 * (AcceptAllFilter, FilteredTreeNode.applyFilter). The open dialog hands over whether a search
 * was chosen (setSubmitted), its id, name and content (setFilter); the name dialog the name typed
 * (setCustomName) and whether one was given. The panels keep these through their own setters:
 * setSubmitted reaches setSaved, setFilter reaches setSearchContent.
 */
public interface FilterListener extends NodeFilter {

	/** Every node is kept unless the listener filters. */
	default boolean accept(Object userObject) {
		return true;
	}

	default void setSubmitted(boolean submitted) {
		setSaved(submitted);
	}

	default void setFilter(String content) {
		setSearchContent(content);
	}

	/** The setters below keep nothing by default (a node filter, or a screen that does not use them). */
	default void setSaved(boolean saved) {
	}

	default void setSearchContent(String content) {
	}

	default void setSearchId(String id) {
	}

	default void setSearchName(String name) {
	}

	default void setCustomName(String name) {
	}
}
