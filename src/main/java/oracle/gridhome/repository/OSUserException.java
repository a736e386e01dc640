package oracle.gridhome.repository;

/**
 * A failure concerning an OS user.
 */
public class OSUserException extends Exception {
    /** An exception with the given message. */
    public OSUserException(String message) {
        super(message);
    }
}
