package unnamed;

/** One monitoring configuration offered by an ItemSelector: its id, name and features (XML). */
public class SelectableItem {
	private final int id;
	private final String name;
	private final String content;

	public SelectableItem(int id, String name, String content) {
		this.id = id;
		this.name = name;
		this.content = content;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	@Override
	public String toString() {
		return name;
	}
}
