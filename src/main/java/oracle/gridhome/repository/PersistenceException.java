package oracle.gridhome.repository;

/**
 * The persistence settings of a repository schema cannot be read.
 */
public class PersistenceException extends Exception {
    /** An exception with the given message. */
    public PersistenceException(String message) {
        super(message);
    }
}
