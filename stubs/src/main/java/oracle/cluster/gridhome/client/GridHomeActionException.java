/*
 * Stand-in for the Clusterware exception of the same name: an RHP action result cannot be read.
 */
package oracle.cluster.gridhome.client;

public class GridHomeActionException extends Exception {
    /** An exception with the given message. */
    public GridHomeActionException(String message) {
        super(message);
    }
}
