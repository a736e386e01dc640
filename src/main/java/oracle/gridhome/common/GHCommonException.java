package oracle.gridhome.common;

/**
 * A failure of the shared services of the RHP operations, such as storage and privileged actions.
 */
public class GHCommonException extends Exception {
    /** An exception with the given message. */
    public GHCommonException(String message) {
        super(message);
    }
}
