package oracle.gridhome.repository;

/**
 * A failure concerning a working copy.
 */
public class WorkingCopyException extends Exception {
    /** An exception with the given message. */
    public WorkingCopyException(String message) {
        super(message);
    }
}
