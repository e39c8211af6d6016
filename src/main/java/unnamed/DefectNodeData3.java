/*
 * Carries the data of one defect-tree node: type, id and name from NodeData, plus short status,
 * severity and priority codes, a defect count and optional external id, status, severity and
 * priority strings. Every constructor funnels into the eleven-argument one, filling unset codes
 * with -1, the count with 0 and unset external strings with null. Every value is fixed after
 * construction except the defect count, which is a public field that setNbDefects also writes.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

public class DefectNodeData3 extends NodeData
    implements PanelActions, ApplicationInterface {

  private final short status, severity, priority;
  private final String externalId, externalStatus, externalSeverity,
      externalPriority;
  /**
   * Public and non-final, so other code can change the count directly, bypassing setNbDefects and
   * its trace.
   */
  public int nbDefects;

  /**
   * Passes type, id, name, the three codes and the count through the seven-argument constructor.
   */
  public DefectNodeData3(DefectNodeData3 anotherDefectNodeData) {
    this(anotherDefectNodeData.getType(),
         anotherDefectNodeData.getId(),
         anotherDefectNodeData.getName(),
         anotherDefectNodeData.getStatus(),
         anotherDefectNodeData.getSeverity(),
         anotherDefectNodeData.getPriority(),
         anotherDefectNodeData.getNbDefects());
  }

  public DefectNodeData3(short type, int id, String label) {
    // A bare node: -1 marks status, severity and priority as not set, and the count starts at 0.
    this(type, id, label, (short) -1, (short) -1, (short) -1, 0);
  }

  /**
   * For a node where only an external id is known; the other three external strings stay null.
   */
  public DefectNodeData3(short type, int id, String label, String externalId) {
    this(type, id, label, (short) -1, (short) -1, (short) -1, 0,
         externalId, null, null, null);
  }

  public DefectNodeData3(short type, int id, String label, short status,
                         short severity,
                         short priority) {
    this(type, id, label, status, severity, priority, 0);
  }

  public DefectNodeData3(short type, int id, String label, short status,
                         short severity,
                         short priority, int nbDefects) {
    this(type, id, label, status, severity, priority, nbDefects, null, null,
         null, null);
  }

  public DefectNodeData3(short type, int id, String label, short status,
                         short severity,
                         short priority, int nbDefects, String externalId,
                         String externalStatus, String externalSeverity,
                         String externalPriority) {
    super(type, id, label);
    this.status = status;
    this.severity = severity;
    this.priority = priority;
    this.nbDefects = nbDefects;
    this.externalId = externalId;
    this.externalStatus = externalStatus;
    this.externalSeverity = externalSeverity;
    this.externalPriority = externalPriority;
  }

  @Override
  public String getUniqueId() {
    CTraceUtils.trace((short) 4, true, "[dfct node data]  ",
                      "getting unique Id...");
    // Concatenates the type name and the numeric id with no separator, unlike getLabel, which puts
    // a space between the type name and the node name.
    return getTypeName(type) + id;
  }

  public short getStatus() {
    CTraceUtils.trace((short) 4, true, "[dfct node data]  ",
                      "getting status...");
    return status;
  }

  public short getSeverity() {
    CTraceUtils.trace((short) 4, true, "[dfct node data]  ",
                      "getting severity...");
    return severity;
  }

  public short getPriority() {
    CTraceUtils.trace((short) 4, true, "[dfct node data]  ",
                      "getting priority...");
    return priority;
  }

  public int getNbDefects() {
    CTraceUtils.trace((short) 4, true, "[dfct node data]  ",
                      "getting nbDefects...");
    return nbDefects;
  }

  public String getExternalId() {
    CTraceUtils.trace((short) 4, true, "[dfct node data]  ",
                      "getting external defect or project id...");
    return externalId;
  }

  public String getExternalStatus() {
    CTraceUtils.trace((short) 4, true, "[dfct node data]  ",
                      "getting external defect status...");
    return externalStatus;
  }

  public String getExternalSeverity() {
    CTraceUtils.trace((short) 4, true, "[dfct node data]  ",
                      "getting external defect severity...");
    return externalSeverity;
  }

  public String getExternalPriority() {
    CTraceUtils.trace((short) 4, true, "[dfct node data]  ",
                      "getting external defect priority...");
    return externalPriority;
  }

  public void setNbDefects(int nbDefects) {
    CTraceUtils.trace((short) 4, true, "[dfct node data]  ",
                      "setting nbDefects...");
    this.nbDefects = nbDefects;
  }

  @Override
  public String getLabel() {
    // Uses the name rather than the id after the type name, so this text is for display while
    // getUniqueId gives the key.
    return getTypeName(type) + " " + name;
  }

  @Override
  public DefectNodeData3 clone() {
    // Delegates to the copy constructor, so the clone holds exactly the fields that constructor
    // passes on.
    return new DefectNodeData3(this);
  }
}
