package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.Timer;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Runs a campaign session from its screen (ParentWindow), this installation acting as its agent
 * (AppConfig.agentId, which must be one of the session's agents): the users tree (SpecTestPanel)
 * above the buttons that start (or start again), pause, resume and stop it. Each category's tests
 * run with the category's launcher, the manual tabular launcher when it names none (GlobalSession);
 * the screen's progress bar follows the run (ProgressBarController) and the session monitor
 * (SessionMonitor2) ends it and mails its statistics. With the MONITORING module, the session's
 * monitoring agent collects the metrics of its monitored servers (RefreshWorker) until it ends.
 */
public class SessionRunPanel extends BasePanel2 implements RunTestPanel, SessionContext {

	private final ParentWindow screen;
	private final int sessionId;
	private final SpecTestPanel tests;
	private GlobalSession session;
	private Timer monitorTimer;

	public SessionRunPanel(ParentWindow screen) {
		super(screen);
		this.screen = screen;
		this.sessionId = Integer.parseInt(screen.getSessionId());
		// SpecTestPanel is a users tree (its users pick column, user type 12): the tester of the run.
		FilteredTreeNode root = TreeBuilder.createRootNode((short) 1, AppConfig.getUserTreeData());
		Hashtable nodes = new Hashtable(), counts = new Hashtable();
		TreeBuilder.indexNodes(root, nodes, counts);
		tests = new SpecTestPanel(this, root, nodes, counts);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(button("label.Run", () -> start()));
		buttons.add(button("label.Pause", () -> { if (session != null) session.pauseCampaign(); }));
		buttons.add(button("label.Resume", () -> { if (session != null) session.startCampaign(); }));
		buttons.add(button("label.Stop", () -> { if (session != null) session.stopCampaign(); }));

		panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		panel.add(tests.getPanel(), BorderLayout.CENTER);
		panel.add(buttons, BorderLayout.SOUTH);
	}

	private static JButton button(String term, Runnable action) {
		JButton button = new JButton(AppConfig.terms.getTerm(term));
		button.addActionListener(e -> action.run());
		return button;
	}

	/**
	 * Starts the session as this installation's agent: a session neither running, paused nor over is
	 * queued (status 5) and started; one that is over starts again.
	 */
	public void start() {
		Vector agents = new Vector();
		NodeList agentList = CXmlDocumentFactory.getNodeObjListFromXPath(CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao()
			._getAgentsXml("" + sessionId)).getFirstChild(), "agent");
		for (int i = 0; i < agentList.getLength(); i++) {
			agents.add(((Element) agentList.item(i)).getAttribute("id"));
		}
		if (AppConfig.agentId == null || !agents.contains(AppConfig.agentId)) {
			CUtils.showErrorMessage(panel, AppConfig.terms.getTerm("error.title.Invalid_agent"),
				AppConfig.terms.getTerm("error.content.Not_an_agent_of_the_session"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		String status = DaoRegistry.getUserDao().getSessionStatus("" + sessionId);
		if (session != null && (status.equals("2") || status.equals("3"))) {
			session.startCampaign();
			return;
		}
		if (!status.equals("4")) {
			DaoRegistry.getProfileDao().setSessionStatus(sessionId, (short) 5);
		}
		Vector categories = new Vector();
		NodeList categoryList = CXmlDocumentFactory.getNodeObjListFromXPath(CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao()
			.getSessionCategoriesXml("" + sessionId)).getFirstChild(), "object");
		for (int i = 0; i < categoryList.getLength(); i++) {
			Element category = (Element) categoryList.item(i);
			categories.add(new CategoryInfo(Integer.parseInt(category.getAttribute("id")), category.getAttribute("name"),
				category.getAttribute("launcher")));
		}
		CTraceUtils.trace((short) 3, true, "[session run   ]  ", "running session " + sessionId + " as agent " + AppConfig.agentId);
		session = new GlobalSession(sessionId, agents, categories, false, false, null, AppConfig.agentId);
		if (monitorTimer != null) {
			monitorTimer.stop();
		}
		monitorTimer = new Timer(750, null);
		monitorTimer.addActionListener(new SessionMonitor2(this, monitorTimer));
		session.startCampaign();
		monitorTimer.start();
		new ProgressBarController(session, screen).start();
		if (AppConfig.modules.get("MONITORING") != null
				&& AppConfig.agentId.equals(DaoRegistry.getUserDao().getSessionMonitoringAgent("" + sessionId))) {
			final RefreshWorker monitoring = new RefreshWorker(new MonitorPanel(this, "" + sessionId));
			monitoring.execute();
			new Timer(1000, e -> {
				if (DaoRegistry.getUserDao().getSessionStatus("" + sessionId).equals("4")) {
					monitoring.cancel(true);
					((Timer) e.getSource()).stop();
				}
			}).start();
		}
	}

	@Override
	public GlobalSession getSession() {
		return session;
	}
}
