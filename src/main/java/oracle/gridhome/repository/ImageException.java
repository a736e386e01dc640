package oracle.gridhome.repository;

/**
 * A failure concerning an image.
 */
public class ImageException extends Exception {
    /** An exception with the given message. */
    public ImageException(String message) {
        super(message);
    }
}
