package oracle.gridhome.repository;

/**
 * A failure concerning a site.
 */
public class SiteException extends Exception {
    /** An exception with the given message. */
    public SiteException(String message) {
        super(message);
    }
}
