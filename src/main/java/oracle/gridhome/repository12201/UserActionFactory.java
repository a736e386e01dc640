package oracle.gridhome.repository12201;

import java.util.List;

/**
 * Reads the user actions of a 12.2.0.1 repository.
 */
public class UserActionFactory {
    private final Repository m_repos;

    private UserActionFactory(Repository repos) {
        m_repos = repos;
    }

    /** The factory of the given repository's user actions. */
    public static UserActionFactory getInstance(Repository repos) {
        return new UserActionFactory(repos);
    }

    /** All user actions of the repository. */
    public List<UserAction> fetchAllUserActions() throws UserActionException, RepositoryException {
        return m_repos.fetchAll("UserAction", UserAction.class);
    }
}
