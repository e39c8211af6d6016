package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

/**
 * Generic statement DAO (DaoRegistry.getObjectDao()).
 */
public class ObjectStore extends StoreBase {

	/**
	 * Runs a statement of the database patches (kind 3: delete) with its parameters (null for none);
	 * the rows changed, -1 on failure.
	 */
	public int executeUpdate(short kind, String statement, Object[] params) {
		CTraceUtils.trace((short) 3, true, "[sql query eng ]  ", "statement of kind " + kind + ": " + statement);
		return update(statement, (params == null) ? new Object[0] : params);
	}
}
