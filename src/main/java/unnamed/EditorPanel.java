package unnamed;

/** A screen whose toolbar action is handled as an editor's (CampaignWindowNavigator.handleEditorPanel). */
public interface EditorPanel {
}
