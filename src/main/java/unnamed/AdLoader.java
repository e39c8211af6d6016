package unnamed;

import com.zenrano.xcommon.thread.CSwingWorker;

/**
 * Shows a new choice of ads once, in the background, for an AdRotationThread.
 */
class AdLoader extends CSwingWorker {

	final AdRotationThread owner;

	AdLoader(AdRotationThread owner) {
		super();
		this.owner = owner;
	}

	@Override
	public Object doInBackground() {
		owner.rotateAds();
		return null;
	}

	@Override
	public void done() {
	}
}
