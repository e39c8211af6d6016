package unnamed;

/**
 * Status cell value of the test table: checked when the status is set (above 0).
 */
public class CheckableItem {

    private final short status;

    public CheckableItem(short status) {
        this.status = status;
    }

    public boolean isChecked() {
        return status > 0;
    }

    @Override
    public String toString() {
        return "" + status;
    }
}
