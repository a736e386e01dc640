/*
 * Stand-in for a listener of the current home, read from its settings <prefix>nodes (running
 * nodes), <prefix>address and <prefix>port.
 */
package oracle.cluster.nodeapps;

import java.net.InetAddress;
import java.net.UnknownHostException;

import oracle.cluster.crs.CRSResource;
import oracle.ops.mgmt.has.HomeState;
import oracle.ops.mgmt.nodeapps.NodeException;

public class Listener {
    private final HomeState m_state;
    private final String m_prefix;

    Listener(HomeState state, String prefix) {
        m_state = state;
        m_prefix = prefix;
    }

    /** The listener's Clusterware resource, running on the nodes of its nodes setting. */
    public CRSResource crsResource() {
        return new CRSResource(m_state.list(m_prefix + "nodes"));
    }

    /** The listener's addresses: its address setting resolved. */
    public InetAddress[] getMgmtListenerAddresses() throws ListenerException {
        try {
            return InetAddress.getAllByName(m_state.get(m_prefix + "address"));
        } catch (UnknownHostException e) {
            throw new ListenerException(e.toString());
        }
    }

    /** The listener's end points: the ports of its port setting. */
    public Endpoints getEndpoints() throws NodeException {
        try {
            return new Endpoints(m_state.list(m_prefix + "port").stream()
                    .mapToInt(Integer::parseInt).toArray());
        } catch (NumberFormatException e) {
            throw new NodeException("Invalid listener port: " + e.getMessage());
        }
    }
}
