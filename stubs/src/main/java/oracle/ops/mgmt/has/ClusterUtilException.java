/*
 * Stand-in for the Clusterware exception of the same name: a cluster query failed.
 */
package oracle.ops.mgmt.has;

public class ClusterUtilException extends Exception {
    /** An exception with the given message. */
    public ClusterUtilException(String message) {
        super(message);
    }
}
