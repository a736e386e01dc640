/*
 * Stand-in for the RHP client resource of the current home (rhp=client): its server is reached
 * at rhp.server (host:port of the server's operation server).
 */
package oracle.cluster.gridhome;

import oracle.ops.mgmt.has.HomeState;

public class GridHomeClient extends GridHomeResource {
    GridHomeClient(HomeState state) {
        super(state);
    }

    /** The address of the client's server, host:port. */
    public String getServer() {
        return m_state.get("rhp.server");
    }
}
