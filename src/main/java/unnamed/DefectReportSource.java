package unnamed;

/**
 * Source of the defects part of a report (FolderReportExporter, DaoRegistry.getDictionaryDao()):
 * the defect folders and their defects as XML fragments.
 */
public interface DefectReportSource {

	/** The folder elements of every top-level defects folder, concatenated. */
	String getRootFolderIds();

	/** The folder element of one folder, with its defects (and sub-folders). */
	String getFolderXml(String folderId);

	/** The defect element of one defect. */
	String getDefectXml(String defectId);
}
