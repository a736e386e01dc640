package oracle.gridhome.repository12201;

/**
 * An image series of the 12.2.0.1 repository cannot be read.
 */
public class ImageSeriesException extends StoreException {
    /** An exception with the given message. */
    public ImageSeriesException(String message) {
        super(message);
    }
}
