package oracle.gridhome.repository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The state of a move of databases from a source home to a destination on a target site: its
 * options and its batch progress. currBatch is the index of the current batch; completing or
 * skipping it moves to the next one, or, while the move is reverted, back to the one before.
 * skippedBatches holds the indices of the skipped batches in the order they were skipped.
 */
public class MoveDBState extends Entity {
    private String m_sourceOracleHome;
    private String m_sourceWorkingCopyName;
    private String m_destOracleHome;
    private String m_destWorkingCopyName;
    private String m_targetSite;
    private String m_clusterName;
    private List<String> m_dbNames = new ArrayList<>();
    private List<List<String>> m_batches = new ArrayList<>();
    private int m_currBatch;
    private List<Integer> m_skippedBatches = new ArrayList<>();
    private boolean m_revert;
    private Map<String, String> m_initialSvcState;
    private Map<String, List<String>> m_initialDBState;
    private boolean m_defaultGIMove;
    private boolean m_bugNumbersSame;
    private boolean m_rollback;
    private boolean m_nonrolling;
    private boolean m_smartmove;
    private boolean m_keepPlacement;
    private String m_stopOption;
    private boolean m_disconnect;
    private boolean m_noreplay;
    private int m_drainTimeout;
    private boolean m_noDataPatch;

    MoveDBState(String srcHome, String srcWC, String destHome, String destWC, String tgtSite) {
        m_sourceOracleHome = srcHome;
        m_sourceWorkingCopyName = srcWC;
        m_destOracleHome = destHome;
        m_destWorkingCopyName = destWC;
        m_targetSite = tgtSite;
    }

    MoveDBState(String srcHome, String destHome, String destWC, String clusterName, String tgtSite,
            List<String> dbNames, List<List<String>> batches, boolean smartmove, boolean keepPlacement,
            String stopOption, boolean disconnect, boolean noreplay, int drainTimeout) {
        this(srcHome, null, destHome, destWC, tgtSite);
        m_clusterName = clusterName;
        m_dbNames = dbNames;
        m_batches = batches;
        m_smartmove = smartmove;
        m_keepPlacement = keepPlacement;
        m_stopOption = stopOption;
        m_disconnect = disconnect;
        m_noreplay = noreplay;
        m_drainTimeout = drainTimeout;
    }

    /** The key of the state of a move from the given source home to the given target site. */
    static String keyOf(String srcHome, String tgtSite) {
        return srcHome + "@" + tgtSite;
    }

    String key() {
        return keyOf(m_sourceOracleHome, m_targetSite);
    }

    public void setDBInfos(List<String> dbNames) {
        m_dbNames = dbNames;
    }

    public void setBatches(List<List<String>> batches) {
        m_batches = batches;
    }

    public void setRevert(boolean revert) {
        m_revert = revert;
    }

    /** Records the result of the current batch: a success moves on, a failure keeps the batch current. */
    public void updateCurrBatchStatus(boolean success) {
        if (success) {
            moveOn();
        }
    }

    /** Skips the current batch: its index is recorded as skipped and the progress moves on. */
    public void skipCurrBatch() {
        m_skippedBatches.add(m_currBatch);
        moveOn();
    }

    private void moveOn() {
        m_currBatch += m_revert ? -1 : 1;
    }

    public void setInitialSvcState(Map<String, String> initialSvcState) {
        m_initialSvcState = initialSvcState;
    }

    public void setInitialDBState(Map<String, List<String>> initialDBState) {
        m_initialDBState = initialDBState;
    }

    public void setIsDefaultGIMove(boolean defaultGIMove) {
        m_defaultGIMove = defaultGIMove;
    }

    public void setAreBugNumbersSame(boolean bugNumbersSame) {
        m_bugNumbersSame = bugNumbersSame;
    }

    public void setRollback(boolean rollback) {
        m_rollback = rollback;
    }

    public void setNonrolling(boolean nonrolling) {
        m_nonrolling = nonrolling;
    }

    public void setNoDataPatch(boolean noDataPatch) {
        m_noDataPatch = noDataPatch;
    }
}
