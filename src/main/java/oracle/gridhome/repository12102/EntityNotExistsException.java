package oracle.gridhome.repository12102;

/**
 * An entity asked for is not in the 12.1.0.2 repository.
 */
public class EntityNotExistsException extends StoreException {
    /** An exception with the given message. */
    public EntityNotExistsException(String message) {
        super(message);
    }
}
