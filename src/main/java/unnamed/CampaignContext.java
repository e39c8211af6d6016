package unnamed;

import java.util.Vector;

/**
 * A run of a campaign by an agent in the CategorySession2 copy of the session engine: the session
 * it belongs to and the settings it runs with (TestCampaignThread). A session monitor stops it.
 */
public interface CampaignContext {

	Run getSession();

	CampaignSettings getSettings();

	void stop();

	/** The session of a run: its campaign, the category configuration it runs and its agents. */
	interface Run {
		Campaign getCampaign();

		CategoryInfo getConfiguration();

		Vector getAgents();
	}

	/** The campaign of a session and how the agent reaches its server. */
	interface Campaign {
		Info getCampaignInfo();

		ConnectionSettings getConnectionSettings();
	}

	/** Id, name and label of a campaign, and the id of the session that runs it. */
	interface Info {
		int getId();

		String getName();

		String getLabel();

		int getSessionId();
	}
}
