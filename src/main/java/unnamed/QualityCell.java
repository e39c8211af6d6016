package unnamed;

/**
 * Column class of the quality column of the SUT table model.
 */
public class QualityCell {
}
