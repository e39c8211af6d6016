package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.utils.CTextUtils;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A server monitored over SNMP (v2c, community "public", UDP port 161) with the features of a
 * monitoring configuration (&lt;feature name="cpu|memory|storage|custom"&gt;, see FeatureConfigPanel):
 * cpu gives the idle percentage (UCD-SNMP-MIB), memory the total and available real memory
 * (UCD-SNMP-MIB) and the memory of each listed process (HOST-RESOURCES-MIB), storage the size and
 * use of each listed disk (HOST-RESOURCES-MIB), custom the value of each listed OID. Each metric
 * collected is a &lt;metric feature name oid value/&gt; element.
 */
public class SnmpManager {

	private static final String SYS_UP_TIME = "1.3.6.1.2.1.1.3.0";
	private static final String CPU_IDLE = "1.3.6.1.4.1.2021.11.11.0";
	private static final String MEMORY_TOTAL = "1.3.6.1.4.1.2021.4.5.0";
	private static final String MEMORY_AVAILABLE = "1.3.6.1.4.1.2021.4.6.0";
	private static final String PROCESS_NAME = "1.3.6.1.2.1.25.4.2.1.2";
	private static final String PROCESS_MEMORY = "1.3.6.1.2.1.25.5.1.1.2";
	private static final String STORAGE_NAME = "1.3.6.1.2.1.25.2.3.1.3";
	private static final String STORAGE_UNIT = "1.3.6.1.2.1.25.2.3.1.4";
	private static final String STORAGE_SIZE = "1.3.6.1.2.1.25.2.3.1.5";
	private static final String STORAGE_USED = "1.3.6.1.2.1.25.2.3.1.6";

	private final int id;
	private final String host;
	private final Node configuration;

	/**
	 * @param id            the server (device) the metrics are stored under
	 * @param host          its address
	 * @param configuration the features to collect (an element holding feature elements)
	 */
	public SnmpManager(int id, String host, String configuration) {
		this.id = id;
		this.host = host;
		this.configuration = CXmlDocumentFactory.createXMLDoc(configuration).getFirstChild();
	}

	public int getId() {
		return id;
	}

	/** Whether the server answers (its up time). */
	public boolean isReachable() {
		return get(SYS_UP_TIME) != null;
	}

	/** The metrics of every feature, now. */
	public List collectMetrics() {
		List metrics = new ArrayList();
		NodeList features = CXmlDocumentFactory.getNodeObjListFromXPath(configuration, "feature");
		for (int f = 0; f < features.getLength(); f++) {
			Element feature = (Element) features.item(f);
			String name = feature.getAttribute("name");
			if (name.equalsIgnoreCase("cpu")) {
				add(metrics, name, "idle", CPU_IDLE);
			} else if (name.equalsIgnoreCase("memory")) {
				add(metrics, name, "total", MEMORY_TOTAL);
				add(metrics, name, "available", MEMORY_AVAILABLE);
				NodeList processes = CXmlDocumentFactory.getNodeObjListFromXPath(feature, "process");
				for (int i = 0; i < processes.getLength(); i++) {
					String process = ((Element) processes.item(i)).getAttribute("name");
					String index = indexOf(PROCESS_NAME, process);
					if (index != null) {
						add(metrics, name, process, PROCESS_MEMORY + "." + index);
					}
				}
			} else if (name.equalsIgnoreCase("storage")) {
				NodeList disks = CXmlDocumentFactory.getNodeObjListFromXPath(feature, "harddisk");
				for (int i = 0; i < disks.getLength(); i++) {
					String disk = ((Element) disks.item(i)).getAttribute("name");
					String index = indexOf(STORAGE_NAME, disk);
					if (index != null) {
						add(metrics, name, disk + " unit", STORAGE_UNIT + "." + index);
						add(metrics, name, disk + " size", STORAGE_SIZE + "." + index);
						add(metrics, name, disk + " used", STORAGE_USED + "." + index);
					}
				}
			} else if (name.equalsIgnoreCase("custom")) {
				NodeList oids = CXmlDocumentFactory.getNodeObjListFromXPath(feature, "oid");
				for (int i = 0; i < oids.getLength(); i++) {
					Element oid = (Element) oids.item(i);
					add(metrics, name, oid.getAttribute("name"), oid.getAttribute("oid"));
				}
			}
		}
		return metrics;
	}

	private void add(List metrics, String feature, String name, String oid) {
		String value = get(oid);
		if (value != null) {
			metrics.add("<metric feature=\"" + feature + "\" name=\"" + CTextUtils.escapeAttributeString(name) + "\" oid=\""
				+ CTextUtils.escapeAttributeString(oid) + "\" value=\"" + CTextUtils.escapeAttributeString(value) + "\"/>");
		}
	}

	/** Value of an OID, null when the server does not answer or has no such object. */
	private String get(String oid) {
		VariableBinding binding = request(PDU.GET, oid);
		return binding == null ? null : binding.getVariable().toString();
	}

	/** Index (the OID's last part) of the row of a table column whose value is value, null when none. */
	private String indexOf(String column, String value) {
		OID root = new OID(column);
		String next = column;
		for (int i = 0; i < 10000; i++) {
			VariableBinding binding = request(PDU.GETNEXT, next);
			if (binding == null || !binding.getOid().startsWith(root)) {
				return null;
			}
			if (binding.getVariable().toString().equals(value)) {
				return binding.getOid().toString().substring(column.length() + 1);
			}
			next = binding.getOid().toString();
		}
		return null;
	}

	private VariableBinding request(int type, String oid) {
		Snmp snmp = null;
		try {
			snmp = new Snmp(new DefaultUdpTransportMapping());
			snmp.listen();
			CommunityTarget target = new CommunityTarget();
			target.setCommunity(new OctetString("public"));
			target.setAddress(GenericAddress.parse("udp:" + host + "/161"));
			target.setVersion(SnmpConstants.version2c);
			target.setRetries(1);
			target.setTimeout(1000);
			PDU pdu = new PDU();
			pdu.setType(type);
			pdu.add(new VariableBinding(new OID(oid)));
			ResponseEvent event = snmp.send(pdu, target);
			PDU response = event == null ? null : event.getResponse();
			if (response == null || response.getErrorStatus() != PDU.noError || response.size() == 0
					|| response.get(0).getVariable().isException()) {
				return null;
			}
			return response.get(0);
		} catch (IOException | RuntimeException e) {
			CTraceUtils.trace((short) 2, true, "[snmp          ]  ", host + " " + oid + ": " + e);
			return null;
		} finally {
			try {
				if (snmp != null) {
					snmp.close();
				}
			} catch (IOException e) {
				// the socket is gone either way
			}
		}
	}
}
