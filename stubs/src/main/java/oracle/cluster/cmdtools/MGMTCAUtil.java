/*
 * Stand-in for the management database configuration assistant of a home: it makes sure the RHP
 * schemas exist, kept by the shared MgmtDBStore.
 */
package oracle.cluster.cmdtools;

import oracle.cluster.common.SoftwareModuleException;

public class MGMTCAUtil {
    private final MgmtDBStore m_db;

    /** The assistant of the given home's management database on the given node. */
    public MGMTCAUtil(String home, String node) throws SoftwareModuleException {
        m_db = new MgmtDBStore(home);
    }

    /** Makes sure the 12.1.0.2 schema user exists and has a password. */
    public void setGHSUserPass() throws CmdToolUtilException {
        m_db.ensureSchema(MgmtDBStore.GHSUSER, null);
    }

    /**
     * Makes sure the new schema exists and has a password; the upgrade copies the old schema's
     * entities into it.
     */
    public void migrateRHPSchema(String oldSchema, String newSchema) throws CmdToolUtilException {
        m_db.ensureSchema(newSchema, null);
    }
}
