package oracle.gridhome.repository12102;

/**
 * The persistence settings of the 12.1.0.2 repository schema cannot be read.
 */
public class PersistenceException extends StoreException {
    /** An exception with the given message. */
    public PersistenceException(String message) {
        super(message);
    }
}
