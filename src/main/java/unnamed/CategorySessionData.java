/*
 * Gathers, once and in the constructor, every piece of data about one category's tests in a
 * folder, then serves it through getters and rolls result tallies up into a parent SessionCounter.
 * The constructor reads the category's test tree from the user DAO and collects test and testcase
 * ids from it. It bulk-loads per-id infos for those ids and turns each test node into a
 * CTestExecution carrying its folder path and those infos. Each incrementTally variant bumps this
 * object's own counter and recomputes its total, then forwards the same field id to the parent
 * counter so both levels stay in step.
 */
package unnamed;

import com.zenrano.xagent.CTestExecution;
import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.IConstantsResults;
import com.zenrano.xcommon.utils.CConversionUtils;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CategorySessionData extends SessionBase implements CategoryInterface, IConstantsResults, ExportableSession {

   private final String categoryName;                      // category name
   private final int categoryId;                           // category id
   private final Node xmlNode;                             // XML of the category
   private final String categoryPath;                      // path of the categories leading to this category
   /**
    * Folder whose tests were queried; the same id is sent to getCategoryTestsXml in the
    * constructor.
    */
   private final int folderId;

   /**
    * Built in the same order as testNodeList, as is testIds, so the execution at index i belongs
    * to the test id at index i.
    */
   private final Vector executions;                        // Vectors of CTestExecution objects
   private final Vector testIds;                           // Vectors of test ids in the category
   private final Vector testcaseIds;                       // Vectors of testcase ids in the category

   private final Hashtable testAttachments;                // attachment ids and names per test
   private final Hashtable defects;                        // defect ids and names per test
   private final Hashtable testcaseAttachments;            // attachment ids and names per testcase
   private final Hashtable customFields;                   // custom field names and values per testcase
   private final Hashtable testcaseProperties;             // property names and values per testcase
   private final Hashtable testcaseAttributes;             // XML attribute names and values per testcase
   private final Hashtable testcaseNotes;                  // user notes per testcase
   private final Hashtable testcaseLinks;                  // links per testcase


   
   /// Constructors /////////////////////////////////////////////////////////////////////

   public CategorySessionData(CategoryInfo category, CategoryXmlSource categoryXmlSource, SessionCounter counter, int folderId, boolean isSubfolderIncluded) {
      // The counter becomes the parent counter that the increment methods below cast to
      // SessionCounter and forward to, so it must be a SessionCounter.
      super(counter);      
      CTraceUtils.trace((short) 3, true, "[cat sess data ]  ", ">>> Instanciating a category session data for category " + category.getName() + "...");

      this.categoryName = category.getName();
      this.categoryId = category.getId();
      this.categoryPath = category.getPath();
      
      // Convert the category xml formatted string into an xml node
      this.xmlNode = CXmlDocumentFactory.createXMLDoc(categoryXmlSource.getXml()).getFirstChild();
      
      this.folderId = folderId;
      // With isSubfolderIncluded set, the returned tree may also hold tests from folders below
      // folderId; each test node then carries its own folderId attribute, read again further down.
      final Node rootNode = CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao().getCategoryTestsXml(""+folderId, ""+categoryId, isSubfolderIncluded)).getFirstChild();
      final NodeList testNodeList = CXmlDocumentFactory.getNodeObjListFromXPath(rootNode, "test");      

      // Extract the test and testcase ids out of the list of tests found in the tree, if any
      this.testIds = new Vector();
      this.testcaseIds = new Vector();
      // Each "test" node must carry a numeric "id" attribute; a non-numeric value makes
      // Integer.valueOf throw and aborts construction.
      for (int i = 0; i < testNodeList.getLength(); i++) {
         Node testNode = testNodeList.item(i);
         this.testIds.add(Integer.valueOf(testNode.getAttributes().getNamedItem("id").getNodeValue()));

         // Every child node of a test is read as a testcase and must itself carry an "id"
         // attribute; ids from all tests go into one flat testcaseIds vector, with no record of
         // which test they came from.
         final NodeList testcaseList = testNode.getChildNodes();
         for (int j=0; j < testcaseList.getLength(); j++) {
            Node testcaseNode = testcaseList.item(j);
            this.testcaseIds.add(Integer.valueOf(testcaseNode.getAttributes().getNamedItem("id").getNodeValue()));
         }
      }

      // Both tables are keyed by Integer test id, the same boxed type as testIds, so lookups by
      // those ids match; they stay empty when the category has no tests.
      final Hashtable testCanonicalPaths = new Hashtable();
      final Hashtable testAdditionalInfos = new Hashtable();
      // Skipping the query on an empty id list avoids sending an empty delimited string to
      // getTestInfosXml.
      if (testIds.size() > 0) {
         final NodeList testInfos = CXmlDocumentFactory.getNodeObjListFromXPath(CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao().getTestInfosXml(CConversionUtils.vectorToDelimitedString(testIds))),"list/object");
         for (int i = 0; i < testInfos.getLength(); i++) {
            NamedNodeMap map = testInfos.item(i).getAttributes();
            // Each returned "list/object" element must have "id", "additionalInfo" and
            // "canonicalPath" attributes; a later element with the same id overwrites the earlier
            // entry.
            testAdditionalInfos.put(Integer.parseInt(map.getNamedItem("id").getNodeValue()), map.getNamedItem("additionalInfo").getNodeValue());
            testCanonicalPaths.put(Integer.parseInt(map.getNamedItem("id").getNodeValue()), map.getNamedItem("canonicalPath").getNodeValue());
         }
      }

      final Hashtable testcaseAdditionalInfos = new Hashtable();
      if (testcaseIds.size() > 0) {
         final NodeList testcaseInfos = CXmlDocumentFactory.getNodeObjListFromXPath(CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao().getTestcaseInfosXml(CConversionUtils.vectorToDelimitedString(testcaseIds))),"list/object");
         for (int i = 0; i < testcaseInfos.getLength(); i++) {
            NamedNodeMap map = testcaseInfos.item(i).getAttributes();
            testcaseAdditionalInfos.put(Integer.parseInt(map.getNamedItem("id").getNodeValue()), map.getNamedItem("additionalInfo").getNodeValue());
         }
      }
      
      CTraceUtils.trace((short) 3, true, "[cat sess data ]  ", "preparing folder path...");
      // Runs once, ahead of the per-test getFolderPath lookups in the loop below, rather than once
      // per test.
      DaoRegistry.getConfigDao().prepareFolderPaths();      

      // Convert the nodes contained in the nodeList into CTestExecution-formatted objects
      CTraceUtils.trace((short) 3, true, "[cat sess data ]  ", "building test execution vector...");
      this.executions = new Vector(testNodeList.getLength());
      for (int i = 0; i < testNodeList.getLength(); i++) {
         Node testNode = testNodeList.item(i);

         // Uses the test's own folderId attribute, not this.folderId, so tests pulled in from
         // subfolders get the path of the folder they actually sit in.
         int elementFolderId = Integer.parseInt((testNode.getAttributes().getNamedItem("folderId").getNodeValue()));      
         String treePath = DaoRegistry.getConfigDao().getFolderPath(elementFolderId);
         ((Element) testNode).setAttribute("treePath", treePath);
         CTestExecution execution = new CTestExecution(testNode);
         // All three lookup tables are passed whole; testcaseAdditionalInfos holds the entries of
         // every testcase in the category, not just this test's.
         execution.updateAdditionalInfos(testCanonicalPaths, testAdditionalInfos, testcaseAdditionalInfos);  
         this.executions.add(execution);
      }

      CTraceUtils.trace((short) 3, true, "[cat sess data ]  ", "adding test attachments to the test execution vector...");
      // The following tables are loaded in bulk from the full id vectors, even when those are
      // empty, and are only stored here; they are not merged into the executions built above.
      this.testAttachments = CConversionUtils.xmlHashtableToIntegerCIdAndNameHashtable(DaoRegistry.getUserDao().getTestAttachments(this.testIds));

      CTraceUtils.trace((short) 3, true, "[cat sess data ]  ", "adding defects to the test execution vector...");
      this.defects = CConversionUtils.xmlHashtableToIntegerCIdAndNameHashtable(DaoRegistry.getUserDao().getTestDefects(this.testIds));

      CTraceUtils.trace((short) 3, true, "[cat sess data ]  ", "adding testcase attachments to the testcase execution vector...");
      this.testcaseAttachments = CConversionUtils.xmlHashtableToIntegerCIdAndNameHashtable(DaoRegistry.getUserDao().getTestcaseAttachments(this.testcaseIds));

      CTraceUtils.trace((short) 3, true, "[cat sess data ]  ", "adding custom fields to the testcase execution vector...");
      // The five testcase tables are all converted with the name-and-value form, unlike the three
      // id-and-name tables above.
      this.customFields = CConversionUtils.xmlHashtableToIntegerCNameAndValueHashtable(DaoRegistry.getUserDao().getTestcaseCustomFields(this.testcaseIds));
      this.testcaseProperties = CConversionUtils.xmlHashtableToIntegerCNameAndValueHashtable(DaoRegistry.getUserDao().getTestcaseProperties(this.testcaseIds));      
      this.testcaseAttributes = CConversionUtils.xmlHashtableToIntegerCNameAndValueHashtable(DaoRegistry.getUserDao().getTestcaseAttributes(this.testcaseIds));
      this.testcaseNotes = CConversionUtils.xmlHashtableToIntegerCNameAndValueHashtable(DaoRegistry.getUserDao().getTestcaseNotes(this.testcaseIds));
      this.testcaseLinks = CConversionUtils.xmlHashtableToIntegerCNameAndValueHashtable(DaoRegistry.getUserDao().getTestcaseLinks(this.testcaseIds));
   }



   
   /// Public methods /////////////////////////////////////////////////////////////////////
   
   /** Increment the passed counter, as well as the total test count. */
   public void incrementTally(int fieldId) {
      // The local tally is raised first and updateTotal recomputes this object's total; the parent
      // then gets both the tally and the total increment for the same field id.
      this.tallies.increment(fieldId);
      updateTotal();
      ((SessionCounter) this.parentCounter).incrementTally(fieldId);
      ((SessionCounter) this.parentCounter).incrementTotal(fieldId);
   }

   /** Increment the passed counter, as well as the total test count. */
   public void incrementTally(long fieldId) {
      // Same flow as the int version, but counts into longTallies and uses the long overloads on
      // the parent.
      this.longTallies.increment(fieldId);      
      updateTotal();
      ((SessionCounter) this.parentCounter).incrementTally(fieldId);
      ((SessionCounter) this.parentCounter).incrementTotal(fieldId);
   }
   
   /** Increment the passed Alt counter, as well as the total test count. */
   public void incrementAltTally(int fieldId) {
      // Raises only the alternate tally locally and on the parent; the parent's total is still
      // raised through incrementTotal.
      this.altTallies.increment(fieldId);
      updateTotal();
      ((SessionCounter) this.parentCounter).incrementAltTally(fieldId);
      ((SessionCounter) this.parentCounter).incrementTotal(fieldId);
   }
   
   /** Increment the passed counter, as well as the total test count. */
   public void incrementOtherTally(int fieldId) {
      // Raises only the "other" tally locally and on the parent, plus the parent's total.
      this.otherTallies.increment(fieldId);
      updateTotal();
      ((SessionCounter) this.parentCounter).incrementOtherTally(fieldId);
      ((SessionCounter) this.parentCounter).incrementTotal(fieldId);
   }


   /// Virtual variable getters //////////////////////////////////////////////////////////

   public Vector getExecutions() { return this.executions; }
   public Vector getTestIds() { return this.testIds; }
   public Vector getTestcaseIds() { return this.testcaseIds; }

   public Hashtable getTestAttachments() { return this.testAttachments; }
   public Hashtable getDefects() { return this.defects; }
   public Hashtable getTestcaseAttachments() { return this.testcaseAttachments; }
   public Hashtable getCustomFields() { return this.customFields; }
   public Hashtable getTestcaseProperties() { return this.testcaseProperties; }      
   public Hashtable getTestcaseAttributes() { return this.testcaseAttributes; }
   public Hashtable getTestcaseNotes() { return this.testcaseNotes; }
   public Hashtable getTestcaseLinks() { return this.testcaseLinks; }

   @Override
   public String getName() { return this.categoryName; }   
   /**
    * A category session has no subcategories or items here; both getters return null, so callers
    * must check for null before iterating.
    */
   @Override
   public Vector getSubcategories() { return null; }   
   @Override
   public int getId() { return this.categoryId; }   
   @Override
   public Vector getItems() { return null; }
   
   public String getCategoryPath() { return this.categoryPath; }
   /**
    * Returns a deep copy of the category XML, so callers can edit it without touching the stored
    * node; synchronized so concurrent callers never clone it at the same moment.
    */
   public synchronized Node cloneXmlNode() { return xmlNode.cloneNode(true); }
   public int getFolderId() { return this.folderId; }
   /** Id of the session whose statistics these are part of. */
   public int getSessionCategoryId() { return ((SessionCounter) this.parentCounter).getSessionId(); }
   /**
    * Returns the same Vector as getExecutions.
    */
   public Vector getTestExecutions() { return this.executions; }
      
}
