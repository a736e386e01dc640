/*
 * Stand-in for the Clusterware exception of the same name: the entity exists already.
 */
package oracle.cluster.util;

import oracle.cluster.common.ManageableEntityException;

public class AlreadyExistsException extends ManageableEntityException {
    /** An exception with the given message. */
    public AlreadyExistsException(String message) {
        super(message);
    }
}
