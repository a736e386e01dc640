package oracle.gridhome.repository12201;

import java.util.ArrayList;
import java.util.List;

/**
 * The 12.2.0.1 repository schema, read through the current store.
 */
public class Repository extends oracle.gridhome.repository.Repository {
    Repository(String file) {
        super(file);
    }

    /**
     * All entities of the given kind, read as the given class, a failure given as this version's
     * RepositoryException.
     */
    <T> List<T> fetchAll(String kind, Class<? extends T> cls) throws RepositoryException {
        try {
            return new ArrayList<>(fetchAllEntities(kind, cls));
        } catch (oracle.gridhome.repository.RepositoryException e) {
            throw new RepositoryException(e.getMessage());
        }
    }
}
