/*
 * Stand-in for the Clusterware exception of the same name: a result has no values.
 */
package oracle.cluster.verification;

public class ResultValuesUnavailableException extends Exception {
    /** An exception with the given message. */
    public ResultValuesUnavailableException(String message) {
        super(message);
    }
}
