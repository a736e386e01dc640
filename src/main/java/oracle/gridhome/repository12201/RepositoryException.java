package oracle.gridhome.repository12201;

/**
 * The 12.2.0.1 repository schema cannot be read.
 */
public class RepositoryException extends StoreException {
    /** An exception with the given message. */
    public RepositoryException(String message) {
        super(message);
    }
}
