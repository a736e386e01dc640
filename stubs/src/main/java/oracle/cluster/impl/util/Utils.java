/*
 * Stand-in for the Clusterware home utilities: a home's version is its version setting.
 */
package oracle.cluster.impl.util;

import java.util.Objects;

import oracle.cluster.install.InstallException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.HomeState;

public class Utils {
    /** The version of the given home; the flag is not used here. */
    public static Version getHomeVer(String home, boolean flag) throws InstallException {
        try {
            return Version.getVersion(Objects.requireNonNullElse(new HomeState(home).get("version"), ""));
        } catch (ConfigurationException e) {
            throw new InstallException("The home " + home + " has no valid version: " + e.getMessage());
        }
    }
}
