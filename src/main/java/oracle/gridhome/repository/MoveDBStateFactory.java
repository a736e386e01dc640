package oracle.gridhome.repository;

import java.util.List;

import oracle.cluster.common.InvalidArgsException;

/**
 * Fetches, creates, stores and updates the states of moves of databases, keyed by source home
 * and target site together. A failure of the repository is reported as a MoveDBStateException.
 */
public class MoveDBStateFactory extends EntityFactory<MoveDBState, MoveDBStateException> {
    private MoveDBStateFactory(Repository repository) {
        super(repository, "MoveDBState", MoveDBState.class, MoveDBState::key, MoveDBStateException::new);
    }

    /** The factory of the move states of the given repository. */
    public static MoveDBStateFactory getInstance(Repository repository) {
        return new MoveDBStateFactory(repository);
    }

    /** The stored state of the move from the given source home to the given target site. */
    public MoveDBState fetchMoveDBState(String srcHome, String tgtSite)
            throws EntityNotExistsException, MoveDBStateException {
        return fetchOwn(MoveDBState.keyOf(srcHome, tgtSite));
    }

    /** A new, unstored state of a basic move, from a source working copy to a destination one. */
    public MoveDBState createMoveDBState(String srcHome, String srcWC, String destHome, String destWC,
            String tgtSite) throws InvalidArgsException {
        checkKey(srcHome, tgtSite);
        return new MoveDBState(srcHome, srcWC, destHome, destWC, tgtSite);
    }

    /** A new, unstored state of a smart move of the given databases in the given batches. */
    public MoveDBState createMoveDBState(String srcHome, String destHome, String destWC, String clusterName,
            String tgtSite, List<String> dbNames, List<List<String>> batches, boolean smartmove,
            boolean keepPlacement, String stopOption, boolean disconnect, boolean noreplay, int drainTimeout)
            throws InvalidArgsException {
        checkKey(srcHome, tgtSite);
        return new MoveDBState(srcHome, destHome, destWC, clusterName, tgtSite, dbNames, batches, smartmove,
                keepPlacement, stopOption, disconnect, noreplay, drainTimeout);
    }

    /** Stores a new state. */
    public void storeMoveDBState(MoveDBState state) throws EntityAlreadyExistsException, MoveDBStateException {
        storeOwn(state);
    }

    /** Replaces the stored state of the given one's source home and target site with it. */
    public void updateMoveDBState(MoveDBState state) throws MoveDBStateException {
        updateOwn(state);
    }

    private static void checkKey(String srcHome, String tgtSite) throws InvalidArgsException {
        if (srcHome == null || srcHome.isEmpty() || tgtSite == null || tgtSite.isEmpty()) {
            throw new InvalidArgsException("A move of databases needs a source home and a target site");
        }
    }
}
