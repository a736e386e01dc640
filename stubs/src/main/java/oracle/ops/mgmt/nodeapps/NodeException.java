/*
 * Stand-in for the Clusterware exception of the same name: a node application query failed.
 */
package oracle.ops.mgmt.nodeapps;

public class NodeException extends Exception {
    /** An exception with the given message. */
    public NodeException(String message) {
        super(message);
    }
}
