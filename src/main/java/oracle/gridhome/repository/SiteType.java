package oracle.gridhome.repository;

/**
 * The kinds of site: a client cluster (GHC), a cluster that runs no client (NORHP), a peer server.
 */
public enum SiteType {
    GHC, NORHP, PEERRHPS;

    /** The constant of the given name. */
    public static SiteType getEnumMember(String name) throws SiteException {
        return EntityFactory.constant(SiteType.class, name, SiteException::new);
    }
}
