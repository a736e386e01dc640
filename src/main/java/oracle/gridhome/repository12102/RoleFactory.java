package oracle.gridhome.repository12102;

import java.util.List;

/**
 * Reads the roles of a 12.1.0.2 repository.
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
    public List<Role> fetchAllRoles() throws EntityNotExistsException, RepositoryException, RoleException {
        return m_repos.fetchAll("Role", Role.class);
    }
}
