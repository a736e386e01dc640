/*
 * Stand-in for the Clusterware exception of the same name: an invalid configuration value.
 */
package oracle.ops.mgmt.database;

public class ConfigurationException extends Exception {
    /** An exception with the given message. */
    public ConfigurationException(String message) {
        super(message);
    }
}
