package oracle.gridhome.repository;

/**
 * An entity asked for is not in the repository.
 */
public class EntityNotExistsException extends Exception {
    /** An exception with the given message. */
    public EntityNotExistsException(String message) {
        super(message);
    }
}
