package oracle.gridhome.repository;

/**
 * The operations that a user action runs with.
 */
public enum UserActionOperationType {
    IMPORT_IMAGE, ADD_WORKINGCOPY, DELETE_WORKINGCOPY, MOVE_DATABASE;

    /** The constant of the given name. */
    public static UserActionOperationType getEnumMember(String name) throws UserActionException {
        return EntityFactory.constant(UserActionOperationType.class, name, UserActionException::new);
    }
}
