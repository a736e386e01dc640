package oracle.gridhome.repository12102;

import java.util.List;

/**
 * Reads the holders of a 12.1.0.2 repository.
 */
public class HolderFactory {
    private final Repository m_repos;

    private HolderFactory(Repository repos) {
        m_repos = repos;
    }

    /** The factory of the given repository's holders. */
    public static HolderFactory getInstance(Repository repos) {
        return new HolderFactory(repos);
    }

    /** All holders of the repository. */
    public List<Holder> fetchAllHolders() throws HolderException, RepositoryException {
        return m_repos.fetchAll("Holder", Holder.class);
    }
}
