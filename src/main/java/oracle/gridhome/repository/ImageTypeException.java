package oracle.gridhome.repository;

/**
 * A failure concerning an image type.
 */
public class ImageTypeException extends Exception {
    /** An exception with the given message. */
    public ImageTypeException(String message) {
        super(message);
    }
}
