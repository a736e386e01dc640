/*
 * Stand-in for the classes of a cluster.
 */
package oracle.cluster.common;

public enum ClusterClassification {
    STANDALONE,
    DOMAIN_SERVICES,
    MEMBER
}
