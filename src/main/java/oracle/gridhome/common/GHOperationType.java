package oracle.gridhome.common;

/**
 * Types of the RHP operations; each nested enum names the checkpointed steps of one operation.
 */
public final class GHOperationType {
    /** The steps of an image replication that create its local storage. */
    public enum IMAGE_REPL {
        IMAGE_REPL_LOCAL_CRVOL,
        IMAGE_REPL_LOCAL_CRFS,
        IMAGE_REPL_LOCAL_STFS
    }

    private GHOperationType() {
    }
}
