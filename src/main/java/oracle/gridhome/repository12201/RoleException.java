package oracle.gridhome.repository12201;

/**
 * A role of the 12.2.0.1 repository cannot be read.
 */
public class RoleException extends StoreException {
    /** An exception with the given message. */
    public RoleException(String message) {
        super(message);
    }
}
