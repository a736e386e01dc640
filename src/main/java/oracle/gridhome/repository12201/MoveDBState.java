package oracle.gridhome.repository12201;

import java.util.List;
import java.util.Map;

import oracle.gridhome.repository.Entity;

/**
 * The state of a move of databases from one home to another in a 12.2.0.1 repository:
 * its options and how far its batches got.
 */
public class MoveDBState extends Entity {
    private String m_sourceOracleHome;
    private String m_targetSite;
    private String m_sourceWorkingCopyName;
    private String m_destWorkingCopyName;
    private String m_destOracleHome;
    /**
     * Kept apart from m_destOracleHome: isDestOracleHome returns this flag and does not test
     * whether that string is set.
     */
    private boolean m_isDestOracleHome;
    private List<String> m_dbNames;
    /**
     * A list of string lists, one inner list per batch. m_numBatchesCompleted and m_skippedBatches
     * are separate fields, not derived from this list.
     */
    private List<List<String>> m_batches;
    private int m_numBatchesCompleted;
    private List<Integer> m_skippedBatches;
    private boolean m_revert;
    private boolean m_defaultGIMove;
    private boolean m_bugNumbersSame;
    private boolean m_rollback;
    private boolean m_nonrolling;
    private Map<String, String> m_initialSvcState;
    private Map<String, List<String>> m_initialDBState;
    private String m_clusterName;
    private String m_stopOption;
    private boolean m_smartmove;
    private boolean m_keepPlacement;
    private boolean m_disconnect;
    private boolean m_noreplay;
    private int m_drainTimeout;
    private boolean m_noDataPatch;

    public String getSourceOracleHome() {
        return m_sourceOracleHome;
    }

    public String getTargetSite() {
        return m_targetSite;
    }

    public String getSourceWorkingCopyName() {
        return m_sourceWorkingCopyName;
    }

    public String getDestWorkingCopyName() {
        return m_destWorkingCopyName;
    }

    public String getDestOracleHome() {
        return m_destOracleHome;
    }

    public boolean isDestOracleHome() {
        return m_isDestOracleHome;
    }

    public List<String> getDBNames() {
        return m_dbNames;
    }

    public List<List<String>> getBatches() {
        return m_batches;
    }

    public int getNumBatchesCompleted() {
        return m_numBatchesCompleted;
    }

    /**
     * Callers must handle the declared RepositoryException; the stored list is returned as is, not
     * copied.
     */
    public List<Integer> getSkippedBatches() throws RepositoryException {
        return m_skippedBatches;
    }

    public boolean isRevert() {
        return m_revert;
    }

    public boolean isDefaultGIMove() {
        return m_defaultGIMove;
    }

    public boolean areBugNumbersSame() {
        return m_bugNumbersSame;
    }

    public boolean isRollback() {
        return m_rollback;
    }

    public boolean isNonrolling() {
        return m_nonrolling;
    }

    public Map<String, String> getInitialSvcState() {
        return m_initialSvcState;
    }

    public Map<String, List<String>> getInitialDBState() {
        return m_initialDBState;
    }

    public String getClusterName() {
        return m_clusterName;
    }

    public String getStopOption() {
        return m_stopOption;
    }

    public boolean isSmartmove() {
        return m_smartmove;
    }

    public boolean isKeepPlacement() {
        return m_keepPlacement;
    }

    public boolean isDisconnect() {
        return m_disconnect;
    }

    public boolean isNoreplay() {
        return m_noreplay;
    }

    public int getDrainTimeout() {
        return m_drainTimeout;
    }

    public boolean isNoDataPatch() {
        return m_noDataPatch;
    }

    /**
     * Changes only this in-memory object; nothing in this method writes the new value back to the
     * repository.
     */
    public void setRevert(boolean revert) {
        m_revert = revert;
    }

    @Override
    public String toString() {
        // Identifies the move by source home and target site: for example, home /u01/db on site c1
        // gives "MoveDBState /u01/db@c1".
        return "MoveDBState " + m_sourceOracleHome + "@" + m_targetSite;
    }
}
