package oracle.gridhome.repository;

/**
 * What an access control entry or a role allows.
 */
public enum Privilege {
    READ, WRITE, EXECUTE, DELETE, DELETE_CHILD, READ_ACL, WRITE_ACL;

    /** The constant of the given name. */
    public static Privilege getEnumMember(String name) throws ACEException {
        return EntityFactory.constant(Privilege.class, name, ACEException::new);
    }
}
