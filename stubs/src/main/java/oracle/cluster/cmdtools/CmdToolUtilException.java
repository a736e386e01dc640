/*
 * Stand-in for the Clusterware exception of the same name: a command-line tool failed; the message holds its output.
 */
package oracle.cluster.cmdtools;

public class CmdToolUtilException extends Exception {
    /** An exception with the given message. */
    public CmdToolUtilException(String message) {
        super(message);
    }
}
