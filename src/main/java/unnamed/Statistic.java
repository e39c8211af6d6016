package unnamed;

/**
 * Marker of the session data that carry statistics (InstanceSessionData).
 */
public interface Statistic {
}
