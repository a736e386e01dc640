/*
 * Stand-in for the cluster queries: the cluster's name and active nodes are the current home's
 * cluster.name and nodes.
 */
package oracle.ops.mgmt.has;

public class ClusterUtil {
    /** The name of the current cluster. */
    public String getClusterName() throws ClusterUtilException {
        String name = HomeState.current().get("cluster.name");
        if (name == null) {
            throw new ClusterUtilException("No cluster name is configured");
        }
        return name;
    }

    /** The nodes of the current cluster that are up. */
    public String[] getActiveNodes() throws ClusterUtilException {
        return HomeState.current().list("nodes").toArray(new String[0]);
    }
}
