package oracle.gridhome.repository12201;

/**
 * A site of the 12.2.0.1 repository cannot be read.
 */
public class SiteException extends StoreException {
    /** An exception with the given message. */
    public SiteException(String message) {
        super(message);
    }
}
