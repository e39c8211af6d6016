package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

/**
 * Created once in CStudioMain.main and kept in AppConfig.applicationRegistry, which marks the
 * client as registered for this process. No caller reads anything from it.
 */
public class ApplicationRegistry {
	public ApplicationRegistry() {
		CTraceUtils.trace((short) 3, true, "[main          ]  ", "registering application...");
	}
}
