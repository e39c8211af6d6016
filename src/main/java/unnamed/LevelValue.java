package unnamed;

/** Node-type cell of a row (the kind of container an inherited attachment comes from). */
public class LevelValue {
    private final short level;

    public LevelValue(short level) {
        this.level = level;
    }

    public short getLevel() {
        return level;
    }

    @Override
    public String toString() {
        return NodeData.getTypeLabel(level);
    }
}
