package oracle.gridhome.repository12102;

/**
 * What an access control entry or a role of a 12.1.0.2 repository allows.
 */
public enum Privilege {
    READ, WRITE, EXECUTE, DELETE, DELETE_CHILD, READ_ACL, WRITE_ACL
}
