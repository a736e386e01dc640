package oracle.gridhome.repository;

/**
 * A failure concerning a role.
 */
public class RoleException extends Exception {
    /** An exception with the given message. */
    public RoleException(String message) {
        super(message);
    }
}
