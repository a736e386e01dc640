package oracle.gridhome.repository12201;

import java.util.List;

/**
 * Reads the sites of a 12.2.0.1 repository.
 */
public class SiteFactory {
    private final Repository m_repos;

    private SiteFactory(Repository repos) {
        m_repos = repos;
    }

    /** The factory of the given repository's sites. */
    public static SiteFactory getInstance(Repository repos) {
        return new SiteFactory(repos);
    }

    /** All sites of the repository. */
    public List<Site> fetchAllSites() throws RepositoryException, SiteException {
        return m_repos.fetchAll("Site", Site.class);
    }
}
