package unnamed;

import com.zenrano.xcommon.thread.CSwingWorker;
import com.zenrano.xcommon.utils.CFileUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

/**
 * Reads the list of ads from the ads server of xstudio.conf and shows a new choice of them, every
 * interval of the owning thread, until it is cancelled. The list holds one ad a line,
 * "image|link"; empty lines and lines starting with # are skipped. When the server does not
 * answer, no ads are shown.
 */
class AdsWorker extends CSwingWorker {

	final AdsThread owner;

	AdsWorker(AdsThread owner) {
		super();
		this.owner = owner;
	}

	@Override
	public Object doInBackground() {
		while (!isCancelled()) {
			Vector ads = loadAds();
			if (!ads.isEmpty()) {
				AppContext.ads = ads;
				new AdRotationThread().start();
			}
			CUtils.sleep(owner.threadId);
		}
		return null;
	}

	private static Vector loadAds() {
		Vector ads = new Vector();
		String url = AppConfig.applicationConfProperties.getAdsUrl();
		if ((url == null) || (url.length() == 0)) {
			return ads;
		}
		String content;
		try {
			content = CFileUtils.remoteFileToString(new URL(url), 10000);
		} catch (MalformedURLException e) {
			CTraceUtils.trace((short) 1, true, "#thread ads    #  ", "wrong ads URL: " + url);
			return ads;
		}
		if (content == null) {
			CTraceUtils.trace((short) 3, true, "#thread ads    #  ", "no ads available at " + url);
			return ads;
		}
		String[] lines = content.split("\r?\n");
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i].trim();
			int separator = line.indexOf('|');
			if ((line.length() > 0) && !line.startsWith("#") && (separator > 0)) {
				ads.add(new AdEntry(line.substring(0, separator).trim(), line.substring(separator + 1).trim()));
			}
		}
		CTraceUtils.trace((short) 3, true, "#thread ads    #  ", ads.size() + " ads read from " + url);
		return ads;
	}

	@Override
	public void done() {
	}
}
