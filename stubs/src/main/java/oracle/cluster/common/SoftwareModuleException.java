/*
 * Stand-in for the Clusterware exception of the same name: a failed action on a software module.
 */
package oracle.cluster.common;

public class SoftwareModuleException extends ManageableEntityException {
    /** An exception with the given message. */
    public SoftwareModuleException(String message) {
        super(message);
    }
}
