package unnamed;

/**
 * Cell value of the progress column: a percentage.
 */
public class ProgressCell {

    private final short percent;

    public ProgressCell(short percent) {
        this.percent = percent;
    }

    public short getPercent() {
        return percent;
    }

    @Override
    public String toString() {
        return percent + " %";
    }
}
