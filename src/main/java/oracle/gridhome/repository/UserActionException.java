package oracle.gridhome.repository;

/**
 * A failure concerning a user action.
 */
public class UserActionException extends Exception {
    /** An exception with the given message. */
    public UserActionException(String message) {
        super(message);
    }
}
