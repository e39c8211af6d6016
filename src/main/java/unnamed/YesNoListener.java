package unnamed;

/** The yes/no target under the name the screens implement. */
public interface YesNoListener extends YesNoHandler {
}
