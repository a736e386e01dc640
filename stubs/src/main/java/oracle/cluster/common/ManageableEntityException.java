/*
 * Stand-in for the Clusterware exception of the same name: a failed action on a managed entity.
 */
package oracle.cluster.common;

public class ManageableEntityException extends Exception {
    /** An exception with the given message. */
    public ManageableEntityException(String message) {
        super(message);
    }
}
