package oracle.gridhome.repository12201;

/**
 * A working copy of the 12.2.0.1 repository cannot be read.
 */
public class WorkingCopyException extends StoreException {
    /** An exception with the given message. */
    public WorkingCopyException(String message) {
        super(message);
    }
}
