/*
 * Stand-in for the options of the RHP commands that the replication reads from its arguments.
 */
package oracle.cluster.gridhome.client;

public enum GridHomeOption {
    IMAGE,
    SERVER
}
