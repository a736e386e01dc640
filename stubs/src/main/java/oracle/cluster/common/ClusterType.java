/*
 * Stand-in for the kinds of cluster that a working copy is provisioned on.
 */
package oracle.cluster.common;

public enum ClusterType {
    CLUSTER,
    STANDALONE
}
