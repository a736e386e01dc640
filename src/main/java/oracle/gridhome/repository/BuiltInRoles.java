package oracle.gridhome.repository;

/**
 * The roles that every repository has.
 */
public enum BuiltInRoles {
    OTHER, GH_IMG_PUBLISH, GH_IMG_ADMIN, GH_IMG_VISIBILITY
}
