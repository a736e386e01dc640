/*
 * Stand-in for the Clusterware configuration queries of the current home.
 */
package oracle.cluster.deployment;

import java.util.List;

import oracle.cluster.install.InstallException;
import oracle.ops.mgmt.has.HomeState;

public class ClusterwareInfo {
    /** The node that hosts the management database: the first node of its listener. */
    public String getMgmtDBNodeName() throws InstallException {
        List<String> nodes = HomeState.current().list("mgmtlsnr.nodes");
        if (nodes.isEmpty()) {
            throw new InstallException("The management database is not running on any node");
        }
        return nodes.get(0);
    }
}
