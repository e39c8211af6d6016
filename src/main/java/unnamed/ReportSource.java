package unnamed;

/**
 * Owner of a report tree view (ReportTreePanel, TreePanelHolder): the views keep it only to know
 * which report dialog they belong to.
 */
public interface ReportSource {
}
