package oracle.gridhome.repository12102;

/**
 * An ACE of the 12.1.0.2 repository cannot be read.
 */
public class ACEException extends StoreException {
    /** An exception with the given message. */
    public ACEException(String message) {
        super(message);
    }
}
