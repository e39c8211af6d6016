package unnamed;

import java.util.Vector;

/** A monitoring screen: the SNMP devices (SnmpManager) its RefreshWorker polls. */
public abstract class MonitorPanel extends AbstractDispPanel {
	final Vector devices = new Vector();

	protected MonitorPanel(BasePanel2 context) {
		super(context);
	}
}
