/*
 * Stand-in for the Clusterware exception of the same name: a verification failed.
 */
package oracle.cluster.verification;

public class VerificationException extends Exception {
    /** An exception with the given message. */
    public VerificationException(String message) {
        super(message);
    }
}
