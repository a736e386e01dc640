package oracle.gridhome.repository12201;

/**
 * A user action of the 12.2.0.1 repository cannot be read.
 */
public class UserActionException extends StoreException {
    /** An exception with the given message. */
    public UserActionException(String message) {
        super(message);
    }
}
