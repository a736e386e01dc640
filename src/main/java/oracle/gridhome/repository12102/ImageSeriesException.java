package oracle.gridhome.repository12102;

/**
 * An image series of the 12.1.0.2 repository cannot be read.
 */
public class ImageSeriesException extends StoreException {
    /** An exception with the given message. */
    public ImageSeriesException(String message) {
        super(message);
    }
}
