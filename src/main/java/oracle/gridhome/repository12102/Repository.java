package oracle.gridhome.repository12102;

import java.util.List;

/**
 * The 12.1.0.2 repository schema, read through the current store.
 */
public class Repository extends oracle.gridhome.repository.Repository {
    Repository(String file) {
        super(file);
    }

    /** All entities of the given kind, a failure given as this version's RepositoryException. */
    <T> List<T> fetchAll(String kind, Class<T> cls) throws RepositoryException {
        try {
            return fetchAllEntities(kind, cls);
        } catch (oracle.gridhome.repository.RepositoryException e) {
            throw new RepositoryException(e.getMessage());
        }
    }
}
