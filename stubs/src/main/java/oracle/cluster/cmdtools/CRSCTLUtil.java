/*
 * Stand-in for the Clusterware control tool of a home: what it reports is the home's state.
 */
package oracle.cluster.cmdtools;

import oracle.ops.mgmt.has.HomeState;

public class CRSCTLUtil {
    private final HomeState m_state;

    /** The tool of the given home. */
    public CRSCTLUtil(String home) {
        m_state = new HomeState(home);
    }

    /** The addresses of the management listener (mgmtlsnr.address). */
    public String[] getMgmtLsnrAddrs() {
        return m_state.list("mgmtlsnr.address").toArray(new String[0]);
    }
}
