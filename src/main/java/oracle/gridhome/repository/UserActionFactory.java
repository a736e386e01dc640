package oracle.gridhome.repository;

/**
 * Fetches, builds, stores and updates user actions, keyed by name. A failure of the repository
 * is reported as a UserActionException.
 */
public class UserActionFactory extends EntityFactory<UserAction, UserActionException> {
    private UserActionFactory(Repository repository) {
        super(repository, "UserAction", UserAction.class, UserAction::getUserActionName, UserActionException::new);
    }

    /** The factory of the user actions of the given repository. */
    public static UserActionFactory getInstance(Repository repository) throws UserActionException {
        return new UserActionFactory(repository);
    }

    /** The stored user action of the given name. */
    public UserAction fetchUserAction(String name) throws EntityNotExistsException, UserActionException {
        return fetchOwn(name);
    }

    /** A new, unstored user action of the given name. */
    public UserAction buildUserAction(String name) {
        return new UserAction(name);
    }

    /** Stores a new user action. */
    public void storeUserAction(UserAction userAction) throws EntityAlreadyExistsException, UserActionException {
        storeOwn(userAction);
    }

    /** Replaces the stored user action of the given one's name with it. */
    public void updateUserAction(UserAction userAction) throws UserActionException {
        updateOwn(userAction);
    }
}
