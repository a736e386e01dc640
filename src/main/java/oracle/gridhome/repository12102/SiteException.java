package oracle.gridhome.repository12102;

/**
 * A site of the 12.1.0.2 repository cannot be read.
 */
public class SiteException extends StoreException {
    /** An exception with the given message. */
    public SiteException(String message) {
        super(message);
    }
}
