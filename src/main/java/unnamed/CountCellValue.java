package unnamed;

/**
 * Cell value holding a count (e.g. the agent table's synchronization).
 */
public class CountCellValue {

    private final short count;

    public CountCellValue(short count) {
        this.count = count;
    }

    public short getCount() {
        return count;
    }

    @Override
    public String toString() {
        return "" + count;
    }
}
