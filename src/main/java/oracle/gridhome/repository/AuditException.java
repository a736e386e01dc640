package oracle.gridhome.repository;

/**
 * A failure concerning an audit record.
 */
public class AuditException extends Exception {
    /** An exception with the given message. */
    public AuditException(String message) {
        super(message);
    }
}
