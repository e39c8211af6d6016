/*
 * Holds one user profile's id, name and description, fixed at construction, together with the
 * rights panel that owns it.
 */
package unnamed;

public class UserProfile {
    private final int id;
    private final String name;
    private final String description;
    final UserRightsPanel owner;

    public UserProfile(UserRightsPanel newOwner, int p, String n, String d) {
        owner = newOwner;
        id = p;
        name = n;
        description = d;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Gives a "user profile id/name/description" string for tracing or display.
     */
    @Override
    public String toString() {
        return "user profile " + id + "/" + name + "/" + description;
    }
}
