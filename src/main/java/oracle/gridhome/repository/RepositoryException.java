package oracle.gridhome.repository;

import oracle.cluster.impl.crs.ResourceLiterals;
import oracle.gridhome.resources.PrGrMsgID;
import oracle.ops.mgmt.nls.MessageBundle;

/**
 * A failure of the repository. One built from a PrGr message ID carries that message's text,
 * followed on a line of its own by its cause's message when it has a cause.
 */
public class RepositoryException extends Exception {
    /** An exception with the given message. */
    public RepositoryException(String message) {
        super(message);
    }

    /** An exception with the text of a PrGr message. */
    public RepositoryException(PrGrMsgID id, Object... args) {
        super(text(null, id, args));
    }

    /** An exception with the text of a PrGr message and the cause's message after it. */
    public RepositoryException(Throwable cause, PrGrMsgID id, Object... args) {
        super(text(cause, id, args), cause);
    }

    private static String text(Throwable cause, PrGrMsgID id, Object... args) {
        String text = MessageBundle.getMessageBundle(PrGrMsgID.facility).getMessage(id, true, args);
        if (cause == null || cause.getMessage() == null) {
            return text;
        }
        return text + ResourceLiterals.LINESEP + cause.getMessage();
    }
}
