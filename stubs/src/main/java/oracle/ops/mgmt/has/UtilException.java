/*
 * Stand-in for the Clusterware exception of the same name: a utility failed.
 */
package oracle.ops.mgmt.has;

public class UtilException extends Exception {
    /** An exception with the given message. */
    public UtilException(String message) {
        super(message);
    }
}
