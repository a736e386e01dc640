/*
 * Stand-in for the management database of the current home: it runs when mgmtdb.running is true.
 */
package oracle.cluster.database;

import oracle.ops.mgmt.has.HomeState;

public class Database {
    private final HomeState m_state;

    Database(HomeState state) {
        m_state = state;
    }

    /** Whether the database runs. */
    public boolean isRunning() {
        return m_state.is("mgmtdb.running");
    }
}
