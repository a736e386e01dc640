package oracle.gridhome.repository12201;

/**
 * An image of the 12.2.0.1 repository cannot be read.
 */
public class ImageException extends StoreException {
    /** An exception with the given message. */
    public ImageException(String message) {
        super(message);
    }
}
