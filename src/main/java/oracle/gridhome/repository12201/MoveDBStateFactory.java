package oracle.gridhome.repository12201;

import java.util.List;

/**
 * Reads the move DB states of a 12.2.0.1 repository.
 */
public class MoveDBStateFactory {
    private final Repository m_repos;

    private MoveDBStateFactory(Repository repos) {
        m_repos = repos;
    }

    /** The factory of the given repository's move DB states. */
    public static MoveDBStateFactory getInstance(Repository repos) {
        return new MoveDBStateFactory(repos);
    }

    /** All move DB states of the repository. */
    public List<MoveDBState> fetchAllMoveDBStates() throws RepositoryException {
        return m_repos.fetchAll("MoveDBState", MoveDBState.class);
    }
}
