/*
 * Stand-in for the Clusterware exception of the same name: invalid arguments.
 */
package oracle.cluster.common;

public class InvalidArgsException extends Exception {
    /** An exception with the given message. */
    public InvalidArgsException(String message) {
        super(message);
    }
}
