package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A monitoring screen: the SNMP devices (SnmpManager) its RefreshWorker polls, the servers a
 * session monitors (by agent name), each with the session's monitoring configuration.
 */
public class MonitorPanel extends AbstractDispPanel {
	final Vector devices = new Vector();

	public MonitorPanel(BasePanel2 context, String sessionId) {
		super(context);
		NodeList confs = CXmlDocumentFactory.getNodeObjListFromXPath(CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao()
			.getSessionMonitoringConfXml(sessionId)).getFirstChild(), "object");
		String features = confs.getLength() == 0 ? "<features/>" : ((Element) confs.item(0)).getAttribute("content");
		NodeList servers = CXmlDocumentFactory.getNodeObjListFromXPath(CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao()
			.getSessionMonitoredServersXml(sessionId)).getFirstChild(), "agent");
		for (int i = 0; i < servers.getLength(); i++) {
			Element server = (Element) servers.item(i);
			devices.add(new SnmpManager(Integer.parseInt(server.getAttribute("id")), server.getAttribute("name"), features));
		}
	}
}
