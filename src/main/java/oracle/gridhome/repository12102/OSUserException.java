package oracle.gridhome.repository12102;

/**
 * A user of the 12.1.0.2 repository cannot be read.
 */
public class OSUserException extends StoreException {
    /** An exception with the given message. */
    public OSUserException(String message) {
        super(message);
    }
}
