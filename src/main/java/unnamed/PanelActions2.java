package unnamed;

/**
 * Marker of the report panels (ReportChoicePanel, SutReportPanel, TestplanReportPanel).
 */
public interface PanelActions2 {

	/**
	 * Puts the #term# placeholders of a generated report in the user's language (ReportUtils
	 * calls it). Each report panel overrides one of the three names: SutReportPanel localizeTerms,
	 * ReportChoicePanel translateReport, TestplanReportPanel replaceTokens; the others reach it.
	 */
	default String localizeTerms(String report) {
		return translateReport(report);
	}

	default String translateReport(String report) {
		return replaceTokens(report);
	}

	default String replaceTokens(String report) {
		return report;
	}
}
