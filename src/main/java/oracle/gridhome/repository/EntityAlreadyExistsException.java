package oracle.gridhome.repository;

/**
 * An entity to be stored is in the repository already.
 */
public class EntityAlreadyExistsException extends Exception {
    /** An exception with the given message. */
    public EntityAlreadyExistsException(String message) {
        super(message);
    }
}
