package oracle.gridhome.repository12102;

import java.util.List;

/**
 * Reads the working copies of a 12.1.0.2 repository.
 */
public class WorkingCopyFactory {
    private final Repository m_repos;

    private WorkingCopyFactory(Repository repos) {
        m_repos = repos;
    }

    /** The factory of the given repository's working copies. */
    public static WorkingCopyFactory getInstance(Repository repos) {
        return new WorkingCopyFactory(repos);
    }

    /** All working copies of the repository. */
    public List<WorkingCopy> fetchAllWorkingCopies() throws RepositoryException, WorkingCopyException {
        return m_repos.fetchAll("WorkingCopy", WorkingCopy.class);
    }
}
