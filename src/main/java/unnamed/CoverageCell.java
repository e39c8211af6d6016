package unnamed;

/**
 * Column class of the coverage column of the SUT table model.
 */
public class CoverageCell {
}
