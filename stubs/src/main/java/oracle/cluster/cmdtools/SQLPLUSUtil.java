/*
 * Stand-in for the SQL command-line tool on a home's management database: directory objects and
 * the 12.1.0.2 schema user, kept by the shared MgmtDBStore. The node, instance and PDB name one
 * database here.
 */
package oracle.cluster.cmdtools;

import oracle.cluster.common.SoftwareModuleException;

public class SQLPLUSUtil {
    private final MgmtDBStore m_db;

    /** The tool of the given home's management database; the flag is not used here. */
    public SQLPLUSUtil(String home, boolean flag) throws SoftwareModuleException {
        m_db = new MgmtDBStore(home);
    }

    /** Creates or changes the directory object name, pointing it at path. */
    public void createDir(String node, String inst, String pdb, String name, String path)
            throws CmdToolUtilException {
        m_db.setDir(name, path);
    }

    /** Grants the RHP schema its rights, which are not kept here. */
    public void grantRHPPerms(String node, String inst, String pdb) {
    }

    /** The path of a directory object; an unknown one fails. */
    public String getDirPath(String node, String inst, String pdb, String name) throws CmdToolUtilException {
        return m_db.dirPath(name);
    }

    /** Creates the 12.1.0.2 schema user with the given password when absent. */
    public void createGHSUSER(String node, String inst, String pdb, String password)
            throws CmdToolUtilException {
        m_db.ensureSchema(MgmtDBStore.GHSUSER, password);
    }
}
