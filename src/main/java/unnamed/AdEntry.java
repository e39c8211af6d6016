package unnamed;

/**
 * One ad: its image (an image URL, an icon name of the client or a text) and the link it opens.
 */
public class AdEntry {

	private final String image;
	private final String link;

	public AdEntry(String image, String link) {
		this.image = image;
		this.link = link;
	}

	public String getImage() {
		return image;
	}

	public String getLink() {
		return link;
	}

	@Override
	public String toString() {
		return image + " -> " + link;
	}
}
