package oracle.gridhome.repository12102;

/**
 * Base of the exceptions of the 12.1.0.2 repository.
 */
public class StoreException extends Exception {
    /** An exception with the given message. */
    public StoreException(String message) {
        super(message);
    }
}
