package oracle.gridhome.repository;

/**
 * A repository cannot be opened with the given settings.
 */
public class RepositoryFactoryException extends Exception {
    /** An exception with the given message. */
    public RepositoryFactoryException(String message) {
        super(message);
    }
}
