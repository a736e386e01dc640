/*
 * Stand-in for the Clusterware exception of the same name: a home cannot be read.
 */
package oracle.cluster.install;

public class InstallException extends Exception {
    /** An exception with the given message. */
    public InstallException(String message) {
        super(message);
    }
}
