package oracle.gridhome.repository12102;

/**
 * A role of the 12.1.0.2 repository cannot be read.
 */
public class RoleException extends StoreException {
    /** An exception with the given message. */
    public RoleException(String message) {
        super(message);
    }
}
