package unnamed;

/** A view showing an agents tree inside a dialog (the tree is then built in dialog mode). */
public interface DialogSelectionView extends SelectionOnlyView {
}
