package oracle.gridhome.repository12102;

/**
 * A working copy of the 12.1.0.2 repository cannot be read.
 */
public class WorkingCopyException extends StoreException {
    /** An exception with the given message. */
    public WorkingCopyException(String message) {
        super(message);
    }
}
