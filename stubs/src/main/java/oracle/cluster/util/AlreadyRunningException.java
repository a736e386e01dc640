/*
 * Stand-in for the Clusterware exception of the same name: the entity runs already.
 */
package oracle.cluster.util;

import oracle.cluster.common.ManageableEntityException;

public class AlreadyRunningException extends ManageableEntityException {
    /** An exception with the given message. */
    public AlreadyRunningException(String message) {
        super(message);
    }
}
