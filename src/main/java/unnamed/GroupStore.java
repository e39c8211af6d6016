package unnamed;

/**
 * Group DAO (DaoRegistry.getGroupDao()): names of grouped objects for reports.
 */
public class GroupStore extends StoreBase {

	/**
	 * Name of a company (the report title of ReportChoicePanel); "" when there is none.
	 */
	public String getName(String companyId) {
		String name = queryValue("SELECT company_name FROM table_company WHERE company_id=?", companyId);
		return (name == null) ? "" : name;
	}
}
