package oracle.gridhome.repository12201;

import java.util.List;

/**
 * Reads the roles of a 12.2.0.1 repository.
 */
public class RoleFactory {
    private final Repository m_repos;

    private RoleFactory(Repository repos) {
        m_repos = repos;
    }

    /** The factory of the given repository's roles. */
    public static RoleFactory getInstance(Repository repos) {
        return new RoleFactory(repos);
    }

    /** All roles of the repository. */
    public List<Role> fetchAllRoles() throws RepositoryException, RoleException {
        return m_repos.fetchAll("Role", Role.class);
    }
}
