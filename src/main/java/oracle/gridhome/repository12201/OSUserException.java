package oracle.gridhome.repository12201;

/**
 * A user of the 12.2.0.1 repository cannot be read.
 */
public class OSUserException extends StoreException {
    /** An exception with the given message. */
    public OSUserException(String message) {
        super(message);
    }
}
