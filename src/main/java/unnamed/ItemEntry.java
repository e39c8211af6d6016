/*
 * Holds one entry owned by an ItemHelper: a public key and order, plus label, tooltip, category
 * and other text fields, all set once by the constructor. It renders itself as the formatted key
 * in brackets followed by the label.
 */
package unnamed;

public class ItemEntry
{
	public String key;
	public int order;

	protected String label;
	protected String tooltip;
	protected String category;
	protected String extra;
	protected String detail;
	protected String comment;

	final ItemHelper owner;

	//	--------------------------------------------------

	public ItemEntry (
			final ItemHelper	helper,
			final String			code,
			final int					rank,
			final String			text,
			final String			hint,
			final String			cat,
			final String			extr,
			final String			info,
			final String			note)
	{
		this.owner = helper;

		this.key = code;
		this.order = rank;

		this.label = text;
		this.tooltip = hint;
		this.category = cat;
		this.extra = extr;
		this.detail = info;
		this.comment = note;
	}

	//	--------------------------------------------------

	/** Builds a string representation of the item entry, made of code + label. */
	@Override
	public String toString ()
	{
		StringBuilder buffer = new StringBuilder ();

		buffer.append ("[");
		// The key goes through ItemHelper.formatCode before display; a null label is appended as
		// the text null by StringBuilder.
		buffer.append (ItemHelper.formatCode (this.key));
		buffer.append ("] ");
		buffer.append (this.label);

		return buffer.toString ();
	}

	//	--------------------------------------------------

}
