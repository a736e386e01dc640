/*
 * Stand-in for the RHP resource factory of the current home: its rhp setting says whether it is
 * configured as a server or a client. Each version's repository schema has its own name.
 */
package oracle.cluster.gridhome;

import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.util.NotExistsException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.has.HomeState;

public class GridHomeFactory {
    private final HomeState m_state = HomeState.current();

    private GridHomeFactory() {
    }

    /** The factory of the current home. */
    public static GridHomeFactory getInstance() throws SoftwareModuleException {
        return new GridHomeFactory();
    }

    /** The RHP server of the current home. */
    public GridHomeServer getGridHomeServer() throws NotExistsException {
        if (!"server".equals(m_state.get("rhp"))) {
            throw new NotExistsException("The RHP server is not configured");
        }
        return new GridHomeServer(m_state);
    }

    /** The RHP client of the current home. */
    public GridHomeClient getGridHomeClient() throws NotExistsException {
        if (!"client".equals(m_state.get("rhp"))) {
            throw new NotExistsException("The RHP client is not configured");
        }
        return new GridHomeClient(m_state);
    }

    /** The repository schema of the running software. */
    public static String getRHPSSchemaName() {
        return getRHPSSchemaName(new Version());
    }

    /**
     * The repository schema of a version: GHSUSER for 12.1.0.2, GHSUSER followed by the first two
     * numbers for later ones, such as GHSUSER122 for 12.2.0.1.
     */
    public static String getRHPSSchemaName(Version version) {
        if (version.equals(Version.get12102Version())) {
            return "GHSUSER";
        }
        String[] numbers = version.toString().split("\\.");
        return "GHSUSER" + numbers[0] + numbers[1];
    }
}
