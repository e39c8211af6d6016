package unnamed;

/** Owner of the rule tree a TreeViewHolder holds. */
public interface RuleFactoryPanel {
}
