/*
 * Stand-in for the server control tool of a home: what it reports is the home's state.
 */
package oracle.cluster.cmdtools;

import java.io.File;
import java.util.List;

import oracle.ops.mgmt.has.HomeState;

public class SRVCTLUtil {
    private final HomeState m_state;

    /** The tool of the given home; it cannot run where the home holds no cluster.properties. */
    public SRVCTLUtil(String home) throws CmdToolUtilException {
        if (!new File(home, "cluster.properties").isFile()) {
            throw new CmdToolUtilException("srvctl cannot run: " + home + " is not a Clusterware home");
        }
        m_state = new HomeState(home);
    }

    /** The disk groups of the RHP configuration (rhp.diskgroups). */
    public String[] getRHPDiskgroups() {
        return m_state.list("rhp.diskgroups").toArray(new String[0]);
    }

    /** The first node where the management listener runs; empty when it runs nowhere. */
    public String getMgmtLsnrNode() {
        List<String> nodes = m_state.list("mgmtlsnr.nodes");
        return nodes.isEmpty() ? "" : nodes.get(0);
    }

    /** The ports of the management listener (mgmtlsnr.port). */
    public String[] getMgmtLsnrPorts() {
        return m_state.list("mgmtlsnr.port").toArray(new String[0]);
    }

    /** The PDB of the management database (mgmtdb.pdb). */
    public String getMgmtDBPDB() {
        return m_state.get("mgmtdb.pdb");
    }
}
