package oracle.gridhome.repository12201;

import java.util.List;

/**
 * Reads the users of a 12.2.0.1 repository.
 */
public class OSUserFactory {
    private final Repository m_repos;

    private OSUserFactory(Repository repos) {
        m_repos = repos;
    }

    /** The factory of the given repository's users. */
    public static OSUserFactory getInstance(Repository repos) {
        return new OSUserFactory(repos);
    }

    /** All users of the repository. */
    public List<OSUser> fetchAllUsers() throws OSUserException, RepositoryException {
        return m_repos.fetchAll("OSUser", OSUser.class);
    }
}
