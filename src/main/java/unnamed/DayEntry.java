package unnamed;

/**
 * Entry of a calendar day: how many items fall on it.
 */
public class DayEntry {
    public short count;

    public DayEntry(short count) {
        this.count = count;
    }
}
