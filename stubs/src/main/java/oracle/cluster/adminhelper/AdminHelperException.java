/*
 * Stand-in for the Clusterware exception of the same name: a privileged action failed.
 */
package oracle.cluster.adminhelper;

public class AdminHelperException extends Exception {
    /** An exception with the given message. */
    public AdminHelperException(String message) {
        super(message);
    }
}
