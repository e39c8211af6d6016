package unnamed;

/** Lock cell of an attachment row: whether the attachment is locked (checked out). */
public class Row {
    private final boolean locked;

    public Row(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }

    @Override
    public String toString() {
        return locked ? AppConfig.terms.getTerm("label.Locked") : "";
    }
}
