package oracle.gridhome.repository12201;

/**
 * What an access control entry or a role of a 12.2.0.1 repository allows.
 */
public enum Privilege {
    READ, WRITE, EXECUTE, DELETE, DELETE_CHILD, READ_ACL, WRITE_ACL
}
