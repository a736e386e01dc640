package oracle.gridhome.repository;

/**
 * Fetches, builds, stores and updates OS users, keyed by name.
 */
public class OSUserFactory extends EntityFactory<OSUser, OSUserException> {
    private OSUserFactory(Repository repository) {
        super(repository, "OSUser", OSUser.class, OSUser::getUserName, OSUserException::new);
    }

    /** The factory of the OS users of the given repository. */
    public static OSUserFactory getInstance(Repository repository) throws OSUserException {
        return new OSUserFactory(repository);
    }

    /** The stored user of the given name. */
    public OSUser fetchUser(String name) throws EntityNotExistsException, RepositoryException, OSUserException {
        return fetchEntity(name);
    }

    /** A new, unstored user of the given name. */
    public OSUser buildUser(String name) {
        return new OSUser(name);
    }

    /** Stores a new user. */
    public void storeUser(OSUser user) throws EntityAlreadyExistsException, RepositoryException, OSUserException {
        storeEntity(user);
    }

    /** Replaces the stored user of the given one's name with it. */
    public void updateUser(OSUser user) throws EntityNotExistsException, RepositoryException {
        updateEntity(user);
    }
}
