/*
 * Stand-in for the modes of a cluster.
 */
package oracle.cluster.common;

public enum ClusterMode {
    STANDARD,
    FLEX
}
