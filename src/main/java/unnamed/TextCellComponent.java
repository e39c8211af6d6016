package unnamed;

/**
 * Renderer and editor class of the text columns of the SUT table model.
 */
public class TextCellComponent {
}
