package unnamed;

import java.util.Vector;

/**
 * Type of the delete DAO as DeleteSqlReportPanel holds it (RightStore); the delete methods called
 * through this type are declared here as they are added to RightStore.
 */
public interface IRightDao {

	/** Deletes SQL reports (ids); the number deleted, -1 on failure. */
	int deleteReports(Vector<?> reportIds);
}
