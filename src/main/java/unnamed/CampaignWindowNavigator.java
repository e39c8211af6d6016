package unnamed;

/**
 * Navigator under another name.
 */
public class CampaignWindowNavigator extends Navigator {}
