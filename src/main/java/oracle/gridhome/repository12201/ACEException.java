package oracle.gridhome.repository12201;

/**
 * An ACE of the 12.2.0.1 repository cannot be read.
 */
public class ACEException extends StoreException {
    /** An exception with the given message. */
    public ACEException(String message) {
        super(message);
    }
}
