package oracle.gridhome.repository;

import java.util.function.Function;

/**
 * What the entity factories share: they fetch, store and update one kind of entity in a
 * repository, under the key that the entity gives. A missing key raises the factory's own
 * exception E. The "Own" variants also report a failure of the repository, and an update of an
 * absent entity, as E, for the factories whose callers catch no RepositoryException.
 */
public abstract class EntityFactory<T extends Entity, E extends Exception> {
    private final Repository m_repository;
    private final String m_kind;
    private final Class<? extends T> m_class;
    private final Function<T, String> m_key;
    private final Function<String, E> m_error;

    protected EntityFactory(Repository repository, String kind, Class<? extends T> cls,
            Function<T, String> key, Function<String, E> error) {
        m_repository = repository;
        m_kind = kind;
        m_class = cls;
        m_key = key;
        m_error = error;
    }

    /** The stored entity of the given key. */
    protected T fetchEntity(String key) throws EntityNotExistsException, RepositoryException, E {
        return m_repository.fetchEntity(m_kind, checked(key), m_class);
    }

    /** Stores a new entity. */
    protected void storeEntity(T entity) throws EntityAlreadyExistsException, RepositoryException, E {
        m_repository.storeEntity(m_kind, checked(m_key.apply(entity)), entity);
    }

    /** Replaces the stored entity of the given one's key with it. */
    protected void updateEntity(T entity) throws EntityNotExistsException, RepositoryException {
        m_repository.updateEntity(m_kind, m_key.apply(entity), entity);
    }

    /** As fetchEntity, with a failure of the repository reported as E. */
    protected T fetchOwn(String key) throws EntityNotExistsException, E {
        try {
            return fetchEntity(key);
        } catch (RepositoryException e) {
            throw m_error.apply(e.getMessage());
        }
    }

    /** As storeEntity, with a failure of the repository reported as E. */
    protected void storeOwn(T entity) throws EntityAlreadyExistsException, E {
        try {
            storeEntity(entity);
        } catch (RepositoryException e) {
            throw m_error.apply(e.getMessage());
        }
    }

    /** As updateEntity, with an absent entity and a failure of the repository reported as E. */
    protected void updateOwn(T entity) throws E {
        try {
            updateEntity(entity);
        } catch (EntityNotExistsException | RepositoryException e) {
            throw m_error.apply(e.getMessage());
        }
    }

    private String checked(String key) throws E {
        if (key == null || key.isEmpty()) {
            throw m_error.apply("No key is given for the " + m_kind);
        }
        return key;
    }

    /**
     * The constant of the given name of an enum that getEnumMember maps by name, or the exception
     * that the error function makes when there is none.
     */
    static <C extends Enum<C>, X extends Exception> C constant(Class<C> cls, String name,
            Function<String, X> error) throws X {
        for (C c : cls.getEnumConstants()) {
            if (c.name().equals(name)) {
                return c;
            }
        }
        throw error.apply(cls.getSimpleName() + " has no value " + name);
    }
}
