package unnamed;

/**
 * The execution policies of ExecutionPolicies.VALUES (what a session does with a test whose parent
 * test failed or has an unknown result) and the radio buttons of LauncherConfigPanel, which are laid
 * out in that order: 1 run the test anyway, 2 stop the session, 3 skip the test.
 */
public class ExecutionPolicyUtils {

	private static final String[] LABELS = { "execution_options.policy_1", "execution_options.policy_2", "execution_options.policy_3" };

	/** Position of the policy in ExecutionPolicies.VALUES; 0 for a value not listed there (no policy set yet). */
	public static int getIndex(short policy) {
		for (int i = 0; i < ExecutionPolicies.VALUES.length; i++) {
			if (ExecutionPolicies.VALUES[i] == policy) {
				return i;
			}
		}
		return 0;
	}

	/** Policy shown by the radio button at the index. */
	public static int getPolicy(int index) {
		return ExecutionPolicies.VALUES[index];
	}

	/** Text of a policy. */
	public static String getLabel(int policy) {
		return AppConfig.terms.getTerm(LABELS[getIndex((short) policy)]);
	}
}
