/*
 * Stand-in for the Clusterware exception of the same name: a cluster command failed.
 */
package oracle.ops.mgmt.cluster;

public class ClusterException extends Exception {
    /** An exception with the given message. */
    public ClusterException(String message) {
        super(message);
    }
}
