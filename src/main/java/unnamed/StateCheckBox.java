package unnamed;

/**
 * Three-state check box of the table renderers.
 */
public abstract class StateCheckBox extends BlankNode {
    public StateCheckBox(String text, short checkState) {
        super(text, checkState);
    }
}
