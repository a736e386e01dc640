package oracle.gridhome.repository12102;

/**
 * The 12.1.0.2 repository schema cannot be read.
 */
public class RepositoryException extends StoreException {
    /** An exception with the given message. */
    public RepositoryException(String message) {
        super(message);
    }
}
