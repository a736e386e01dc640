/*
 * Stand-in for the Clusterware configuration queries of the current home, and of the OS groups of
 * a home, which its program bin/osdbagrp answers, one group for each name given.
 */
package oracle.cluster.deployment;

import java.io.File;
import java.io.IOException;
import java.util.EnumMap;
import java.util.List;

import oracle.cluster.database.OracleGroupsEnum;
import oracle.cluster.install.InstallException;
import oracle.cluster.verification.ResultValuesUnavailableException;
import oracle.ops.mgmt.cluster.Version;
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

    /**
     * The OS groups of a home: what its program binDir/osdbagrp answers for each group, run on
     * this machine, where all nodes are; the program answers for its own home's version. A home
     * without the program has none.
     */
    public EnumMap<OracleGroupsEnum, String> getOracleGroups(String binDir, Version ver, String node)
            throws InstallException, ResultValuesUnavailableException {
        EnumMap<OracleGroupsEnum, String> groups = new EnumMap<>(OracleGroupsEnum.class);
        File program = new File(binDir, "osdbagrp");
        if (!program.isFile()) {
            return groups;
        }
        for (OracleGroupsEnum group : OracleGroupsEnum.values()) {
            try {
                Process p = new ProcessBuilder(program.getPath(), group.name()).redirectErrorStream(true).start();
                String answer = new String(p.getInputStream().readAllBytes()).trim();
                if (p.waitFor() != 0) {
                    throw new ResultValuesUnavailableException(program + " " + group + ": " + answer);
                }
                groups.put(group, answer);
            } catch (IOException | InterruptedException e) {
                throw new InstallException(e.toString());
            }
        }
        return groups;
    }
}
