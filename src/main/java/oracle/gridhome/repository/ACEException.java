package oracle.gridhome.repository;

/**
 * A failure concerning an access control entry or its privileges.
 */
public class ACEException extends Exception {
    /** An exception with the given message. */
    public ACEException(String message) {
        super(message);
    }
}
