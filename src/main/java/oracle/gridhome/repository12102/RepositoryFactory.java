package oracle.gridhome.repository12102;

import java.util.Properties;

import oracle.gridhome.repository.RepositoryFactoryException;

/**
 * Opens the 12.1.0.2 repository schema that the properties of this version's GHSPersistence locate.
 */
public class RepositoryFactory extends oracle.gridhome.repository.RepositoryFactory {
    private RepositoryFactory(String puName, Properties props) throws RepositoryFactoryException {
        super(puName, props);
    }

    /** The factory of the 12.1.0.2 schema that the given properties locate. */
    public static RepositoryFactory getInstance(String puName, Properties props)
            throws RepositoryFactoryException {
        return new RepositoryFactory(puName, props);
    }

    /** The 12.1.0.2 repository of the schema. */
    @Override
    public Repository getRepository() {
        return new Repository(getSchemaFile());
    }
}
