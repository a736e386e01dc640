/*
 * Stand-in for the Clusterware exception of the same name: an invalid path.
 */
package oracle.cluster.verification;

public class InvalidPathException extends Exception {
    /** An exception with the given message. */
    public InvalidPathException(String message) {
        super(message);
    }
}
