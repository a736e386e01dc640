package oracle.gridhome.repository12201;

/**
 * An audit of the 12.2.0.1 repository cannot be read.
 */
public class AuditException extends StoreException {
    /** An exception with the given message. */
    public AuditException(String message) {
        super(message);
    }
}
