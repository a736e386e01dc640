package oracle.gridhome.repository12102;

/**
 * A holder of the 12.1.0.2 repository cannot be read.
 */
public class HolderException extends StoreException {
    /** An exception with the given message. */
    public HolderException(String message) {
        super(message);
    }
}
