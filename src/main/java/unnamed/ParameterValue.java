package unnamed;

/**
 * Column class of the parameter value column of the record tables.
 */
public class ParameterValue {
}
