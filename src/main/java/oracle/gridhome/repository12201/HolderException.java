package oracle.gridhome.repository12201;

/**
 * A holder of the 12.2.0.1 repository cannot be read.
 */
public class HolderException extends StoreException {
    /** An exception with the given message. */
    public HolderException(String message) {
        super(message);
    }
}
