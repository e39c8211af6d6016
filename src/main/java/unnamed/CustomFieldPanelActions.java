package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

/**
 * Toolbar actions of the custom fields tab of a root screen (CustomFieldPanel): slot 8 bit
 * 16777216 creates a custom field (CreateCustomParamPanel), slot 6 bit 4194304 edits the
 * selected one (CreateCustomFieldPanel), slot 11 bit 16 deletes the selected ones
 * (DeleteCustomFieldPanel). The panels take the tab and its tree type.
 */
public class CustomFieldPanelActions {

	public static boolean handles(int slot, long bit) {
		return ((slot == 8) && (bit == 16777216L)) || ((slot == 6) && (bit == 4194304L)) || ((slot == 11) && (bit == 16L));
	}

	public static void run(Object owner, int slot, long bit) {
		String panel = (slot == 8) ? "CreateCustomParamPanel" : (slot == 6) ? "CreateCustomFieldPanel" : "DeleteCustomFieldPanel";
		String title = AppConfig.terms.getTerm((slot == 8) ? "action._create" : (slot == 6) ? "action._edit" : "action._delete",
			"element.custom_field");
		try {
			java.lang.reflect.Field type = owner.getClass().getDeclaredField("panelType");
			type.setAccessible(true);
			BasePanel2 screen = (BasePanel2) Class.forName("unnamed." + panel).getConstructor(AbstractDispPanel.class, short.class)
				.newInstance(owner, type.get(owner));
			Navigator.showDialog(new javax.swing.JDialog(com.zenrano.xstudio.gui.CStudioMain.getMainFrame()), screen.getPanel(), title,
				true, true, null, null);
		} catch (ReflectiveOperationException | LinkageError e) {
			CTraceUtils.trace((short) 1, true, "[disp cust flds]  ", "cannot open " + panel + ": " + e);
		}
	}
}
