package oracle.gridhome.repository;

import java.util.Properties;

/**
 * Opens the repository schema that a persistence unit's properties locate.
 */
public class RepositoryFactory {
    private final String m_file;

    protected RepositoryFactory(String puName, Properties props) throws RepositoryFactoryException {
        m_file = props.getProperty(GHSPersistence.SCHEMA_FILE);
        if (m_file == null) {
            throw new RepositoryFactoryException("The persistence unit " + puName + " names no schema");
        }
    }

    /** The factory of the schema that the properties of a GHSPersistence locate. */
    public static RepositoryFactory getInstance(String puName, Properties props)
            throws RepositoryFactoryException {
        return new RepositoryFactory(puName, props);
    }

    /** The repository of the schema. */
    public Repository getRepository() {
        return new Repository(m_file);
    }

    /** The file of the schema, for the factories of the older versions' repositories. */
    protected String getSchemaFile() {
        return m_file;
    }
}
