/*
 * Holds the data behind a specification tree node: the kind, id and name kept by NodeData, plus
 * status, priority, level, a specification count, a coverage count, a list of test ids and start
 * and end times. Every shorter constructor chains to the full one. The defaults are status and
 * priority -1, level 0, a count of 0 and a new empty list. clone() goes through the copy
 * constructor.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.util.ArrayList;

public class SpecNode extends NodeData implements PanelActions, FormPanelHost {
	private final short status;
	private final short priority;
	public int nbSpecifications;
	public int nbChildsCoverage;
	public ArrayList testIds;
	public short level = 0;
	public long startTime = 0L;
	public long endTime = 0L;

	public SpecNode (SpecNode copy) {
		// The copy takes kind, id, name, status, priority, level, count and testIds.
		// nbChildsCoverage, startTime and endTime start at 0 in the copy, and the copy shares the
		// same testIds list object with the source.
		this(copy.getKind (), copy.getId (), copy.getName (), copy.getStatus (), copy.getPriority (), copy.getLevel (), copy.getNbSpecifications (), copy.getTestIds ());
	}
	public SpecNode (short kind, int id, String name) {
		this(kind, id, name, (short) -1, (short) -1, (short) 0, 0, new ArrayList ());
	}
	public SpecNode (short kind, int id, String name, short status, short priority, short level) {
		this(kind, id, name, status, priority, level, 0, new ArrayList ());
	}
	public SpecNode (short kind, int id, String name, short status, short priority, short level, ArrayList testIds) {
		this(kind, id, name, status, priority, level, 0, testIds);
	}
	public SpecNode (short kind, int id, String name, short status, short priority, short level, int nbSpecifications, ArrayList testIds) {
		super(kind, id, name);
		this.status = status;
		this.priority = priority;
		this.level = level;
		this.nbSpecifications = nbSpecifications;
		this.testIds = testIds;
		}
	@Override
	public String getUniqueId() {
	    CTraceUtils.trace((short) 4, true, "[spec node data]  ", "getting unique Id...");
	    // No separator is added between prefix and id, whereas getDisplayName puts a space between
	    // prefix and name.
	    return getKindPrefix(kind) + id;
	    }
	public short getStatus() {
	    CTraceUtils.trace((short) 4, true, "[spec node data]  ", "getting status...");
	    // The getters and setters that log do so at trace level 4, the level used for per-node
	    // detail.
	    return status;
	    }
	public short getPriority() {
	    CTraceUtils.trace((short) 4, true, "[spec node data]  ", "getting priority...");
	    return priority;
	    }
	public int getNbSpecifications() {
	    CTraceUtils.trace((short) 4, true, "[spec node data]  ", "getting nbSpecifications...");
	    return nbSpecifications;
	    }
	public int getNbChildsCoverage() {
	    CTraceUtils.trace((short) 4, true, "[spec node data]  ", "getting nbChildsCoverage...");
	    return nbChildsCoverage; 
	    }
	public ArrayList getTestIds() {
	    CTraceUtils.trace((short) 4, true, "[spec node data]  ", "getting test Ids...");
	    return testIds; 
	    }
	public short getLevel() {
	    return level; 
	    }
	public long getStartTime() {
	    return startTime; 
	    }
	public long getEndTime() {
	    return endTime; 
	    }
	public void setNbSpecifications(int nbSpecifications) {
	    CTraceUtils.trace((short) 4, true, "[spec node data]  ", "setting nbSpecifications...");
	    this.nbSpecifications = nbSpecifications;
	    }
	public void setNbChildsCoverage(int nbChildsCoverage) {
	    CTraceUtils.trace((short) 4, true, "[spec node data]  ", "setting nbTests...");
	    this.nbChildsCoverage = nbChildsCoverage; 
	    }
	public void setLevel(short level) {
	    this.level = level; 
	    }
	public void setStartTime(long startTime) {
	    this.startTime = startTime; 
	    }
	public void setEndTime(long endTime) {
	    this.endTime = endTime; 
	    }
	@Override
	public String getDisplayName() {
		return getKindPrefix(kind)+ " " + name;
		}
	@Override
	public SpecNode clone() {
	    return new SpecNode(this);
	    }
}
