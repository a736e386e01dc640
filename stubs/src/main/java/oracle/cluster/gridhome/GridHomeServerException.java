/*
 * Stand-in for the Clusterware exception of the same name: the RHP server failed.
 */
package oracle.cluster.gridhome;

public class GridHomeServerException extends Exception {
    /** An exception with the given message. */
    public GridHomeServerException(String message) {
        super(message);
    }
}
