package oracle.gridhome.repository;

/**
 * Fetches, builds, stores and updates roles, keyed by name.
 */
public class RoleFactory extends EntityFactory<Role, RoleException> {
    private RoleFactory(Repository repository) {
        super(repository, "Role", Role.class, Role::getRoleName, RoleException::new);
    }

    /** The factory of the roles of the given repository. */
    public static RoleFactory getInstance(Repository repository) throws RoleException {
        return new RoleFactory(repository);
    }

    /** The stored role of the given name. */
    public Role fetchRole(String name) throws EntityNotExistsException, RepositoryException, RoleException {
        return fetchEntity(name);
    }

    /** A new, unstored role of the given name. */
    public Role buildRole(String name) {
        return new Role(name);
    }

    /** Stores a new role. */
    public void storeRole(Role role) throws EntityAlreadyExistsException, RepositoryException, RoleException {
        storeEntity(role);
    }

    /** Replaces the stored role of the given one's name with it; an absent role is a RoleException. */
    public void updateRole(Role role) throws RoleException {
        updateOwn(role);
    }
}
