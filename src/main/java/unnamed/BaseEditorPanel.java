package unnamed;

/**
 * Base of the editors opened on a tree node of a test plan or filter tree: they edit the selected
 * node of tree (also named editor) in create (mode 1) or edit (mode 2) mode.
 */
public abstract class BaseEditorPanel extends BasePanel2 {
	/** Tree the edited node belongs to; both names hold the same tree. */
	protected TreeBuilder tree;
	protected TreeBuilder editor;
	/** 1 = create a node, 2 = edit the selected node. */
	protected int mode;
	protected int executionType;
	/** Button bar of the editor, under the name the subclass uses. */
	protected ControlBar controlBar;
	protected ControlBar buttonBar;
}
