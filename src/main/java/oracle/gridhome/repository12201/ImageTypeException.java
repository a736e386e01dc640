package oracle.gridhome.repository12201;

/**
 * An image type of the 12.2.0.1 repository cannot be read.
 */
public class ImageTypeException extends StoreException {
    /** An exception with the given message. */
    public ImageTypeException(String message) {
        super(message);
    }
}
