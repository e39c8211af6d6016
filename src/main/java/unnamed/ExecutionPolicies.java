package unnamed;

/**
 * The policies a launcher configuration offers for a test whose parent test failed or has an
 * unknown result, in the order of the radio buttons (ExecutionPolicyUtils gives their labels).
 * LauncherConfigPanel preselects VALUES[2] for a failed parent and VALUES[0] for an unknown one,
 * the same values it answers when no radio is selected (3 and 1).
 */
public interface ExecutionPolicies {

	short[] VALUES = { 1, 2, 3 };
}
