/*
 * Stand-in for the Clusterware exception of the same name: the entity does not exist.
 */
package oracle.cluster.util;

import oracle.cluster.common.ManageableEntityException;

public class NotExistsException extends ManageableEntityException {
    /** An exception with the given message. */
    public NotExistsException(String message) {
        super(message);
    }
}
