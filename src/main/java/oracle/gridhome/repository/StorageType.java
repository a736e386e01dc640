package oracle.gridhome.repository;

/**
 * Where the home of a working copy is kept.
 */
public enum StorageType {
    LOCAL, RHP_MANAGED;

    /** The constant of the given name. */
    public static StorageType getEnumMember(String name) throws WorkingCopyException {
        return EntityFactory.constant(StorageType.class, name, WorkingCopyException::new);
    }
}
