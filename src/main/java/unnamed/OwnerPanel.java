package unnamed;

/**
 * Owner of the read-only tree wrappers (ItemTreePanel, EmbeddedTreePanel, TreeSessionHolder): the
 * panel that embeds one of them as a tab. The wrappers keep their owner but ask nothing of it.
 */
public interface OwnerPanel {
}
