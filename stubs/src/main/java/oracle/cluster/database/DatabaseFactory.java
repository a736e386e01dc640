/*
 * Stand-in for the database factory of the current home: its management database has the PDB
 * mgmtdb.pdb and runs when mgmtdb.running is true.
 */
package oracle.cluster.database;

import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.util.NotExistsException;
import oracle.ops.mgmt.has.HomeState;

public class DatabaseFactory {
    private final HomeState m_state = HomeState.current();

    private DatabaseFactory() {
    }

    /** The factory of the current home. */
    public static DatabaseFactory getInstance() throws SoftwareModuleException {
        return new DatabaseFactory();
    }

    /** The PDB of the management database. */
    public String getPDBName() {
        return m_state.get("mgmtdb.pdb");
    }

    /** The management database; a home without a PDB setting has none. */
    public Database getMgmtDatabase() throws NotExistsException {
        if (getPDBName() == null) {
            throw new NotExistsException("The management database is not configured");
        }
        return new Database(m_state);
    }
}
