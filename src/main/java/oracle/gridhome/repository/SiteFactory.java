package oracle.gridhome.repository;

/**
 * Fetches, builds, stores and updates sites, keyed by name.
 */
public class SiteFactory extends EntityFactory<Site, SiteException> {
    private SiteFactory(Repository repository) {
        super(repository, "Site", Site.class, Site::getSiteName, SiteException::new);
    }

    /** The factory of the sites of the given repository. */
    public static SiteFactory getInstance(Repository repository) throws SiteException {
        return new SiteFactory(repository);
    }

    /** The stored site of the given name. */
    public Site fetchSite(String name) throws EntityNotExistsException, RepositoryException, SiteException {
        return fetchEntity(name);
    }

    /** A new, unstored site of the given name. */
    public Site buildSite(String name) {
        return new Site(name);
    }

    /** Stores a new site. */
    public void storeSite(Site site) throws EntityAlreadyExistsException, RepositoryException, SiteException {
        storeEntity(site);
    }

    /** Replaces the stored site of the given one's name with it. */
    public void updateSite(Site site) throws EntityNotExistsException, RepositoryException {
        updateEntity(site);
    }
}
