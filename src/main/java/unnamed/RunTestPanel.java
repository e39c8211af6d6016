package unnamed;

/** Owner of the tests tree a SpecTestPanel shows. */
public interface RunTestPanel {
}
