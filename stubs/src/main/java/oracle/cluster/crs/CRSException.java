/*
 * Stand-in for the Clusterware exception of the same name: a Clusterware query failed.
 */
package oracle.cluster.crs;

public class CRSException extends Exception {
    /** An exception with the given message. */
    public CRSException(String message) {
        super(message);
    }
}
