/*
 * Stand-in for the Clusterware exception of the same name: a listener query failed.
 */
package oracle.cluster.nodeapps;

public class ListenerException extends Exception {
    /** An exception with the given message. */
    public ListenerException(String message) {
        super(message);
    }
}
