package unnamed;

/**
 * Column class of the status column of the record tables.
 */
public class StatusValue {
}
