package oracle.gridhome.repository;

/**
 * Whom an access control entry is for: a user or a role.
 */
public enum ACEType {
    USER, ROLE;

    /** The constant of the given name. */
    public static ACEType getEnumMember(String name) throws ACEException {
        return EntityFactory.constant(ACEType.class, name, ACEException::new);
    }
}
