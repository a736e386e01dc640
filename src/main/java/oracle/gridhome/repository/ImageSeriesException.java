package oracle.gridhome.repository;

/**
 * A failure concerning an image series.
 */
public class ImageSeriesException extends Exception {
    /** An exception with the given message. */
    public ImageSeriesException(String message) {
        super(message);
    }
}
