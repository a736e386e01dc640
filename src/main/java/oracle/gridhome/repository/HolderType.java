package oracle.gridhome.repository;

/**
 * The kinds of holder: each keeps the access control list of one kind of entity.
 */
public enum HolderType {
    IMAGE, SITE, WORKINGCOPY;

    /** The constant of the given name. */
    public static HolderType getEnumMember(String name) throws HolderException {
        return EntityFactory.constant(HolderType.class, name, HolderException::new);
    }
}
