/*
 * Stand-in for the Clusterware utilities: the current home is CRS_HOME, its user the home's
 * crs.user, and the local host this machine.
 */
package oracle.ops.mgmt.has;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class Util {
    /** The current Clusterware home. */
    public String getCRSHome() throws UtilException {
        String home = System.getenv("CRS_HOME");
        if (home == null) {
            throw new UtilException("CRS_HOME is not set");
        }
        return home;
    }

    /** The user that owns the current Clusterware home. */
    public String getCRSUser() throws UtilException {
        String user = HomeState.current().get("crs.user");
        if (user == null) {
            throw new UtilException("No Clusterware user is configured");
        }
        return user;
    }

    /** This machine's host name. */
    public String getLocalHostName() throws UtilException {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            throw new UtilException(e.getMessage());
        }
    }
}
