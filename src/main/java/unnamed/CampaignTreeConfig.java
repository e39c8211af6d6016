package unnamed;

/**
 * Owner of a campaign tree (CampaignTreePanel) whose tree is used to pick or open its nodes: the
 * campaigns tab of the main window and the panels that choose a campaign folder. Such an owner
 * gets the tree's selection and expansion listener (CampaignTreeListener) and an editable tree.
 */
public interface CampaignTreeConfig extends SelectionOnlyView {
}
