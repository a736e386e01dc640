package oracle.gridhome.repository;

/**
 * A failure concerning a holder.
 */
public class HolderException extends Exception {
    /** An exception with the given message. */
    public HolderException(String message) {
        super(message);
    }
}
