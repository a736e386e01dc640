/*
 * Stand-in for a Clusterware resource: the nodes where it runs.
 */
package oracle.cluster.crs;

import java.util.ArrayList;
import java.util.List;

import oracle.cluster.server.Node;

public class CRSResource {
    private final List<String> m_nodes;

    /** A resource running on the named nodes. */
    public CRSResource(List<String> nodes) {
        m_nodes = nodes;
    }

    /** The nodes where the resource runs. */
    public List<Node> fetchRunningNodes() throws CRSException {
        List<Node> nodes = new ArrayList<>();
        for (String name : m_nodes) {
            nodes.add(new Node(name));
        }
        return nodes;
    }
}
