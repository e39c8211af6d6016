package unnamed;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Reads the right codes out of the decoded rights of a profile (EncodedRightsParser.getRights():
 * the module codes and the item codes, each comma-separated, the two groups separated by ':').
 */
public class RightsIdDecoder {

	private final Vector ids = new Vector();

	public RightsIdDecoder(String rights) {
		if (rights == null) {
			return;
		}
		StringTokenizer tokens = new StringTokenizer(rights, ",:");
		while (tokens.hasMoreTokens()) {
			String code = tokens.nextToken().trim();
			try {
				Integer id = Integer.valueOf(code);
				if (!ids.contains(id)) {
					ids.add(id);
				}
			} catch (NumberFormatException e) {
				// not a right code
			}
		}
	}

	/** The codes (Integer), modules first, in the order they are listed. */
	public Vector getIds() {
		return ids;
	}
}
