package oracle.gridhome.repository12201;

/**
 * Base of the exceptions of the 12.2.0.1 repository.
 */
public class StoreException extends Exception {
    /** An exception with the given message. */
    public StoreException(String message) {
        super(message);
    }
}
