package unnamed;

/**
 * Marker of the details screens that offer reports (ItemDetailsPanel7, SprintDetailsPanel).
 */
public interface ReportHost {
}
