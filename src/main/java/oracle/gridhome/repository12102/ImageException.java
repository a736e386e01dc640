package oracle.gridhome.repository12102;

/**
 * An image of the 12.1.0.2 repository cannot be read.
 */
public class ImageException extends StoreException {
    /** An exception with the given message. */
    public ImageException(String message) {
        super(message);
    }
}
