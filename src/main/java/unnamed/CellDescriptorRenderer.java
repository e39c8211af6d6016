package unnamed;

/**
 * Renderer of the type cells (CellDescriptor) of a record table: the label with the type's icon.
 */
public class CellDescriptorRenderer extends ColumnSpecRenderer {
    public CellDescriptorRenderer(Object owner) {
        super(owner);
    }
}
