/*
 * Holds one site's settings for SiteFactory, which builds sites through the package-private
 * constructor and keys them by the name fixed there. Every other field starts at the Java default
 * (false or null) until its setter runs. Setters only assign and check nothing, and only the name,
 * type, host and port can be read back.
 */
package oracle.gridhome.repository;

/**
 * A site: a cluster or server known to this server, with the host and port where it is reached.
 */
public class Site extends Entity {
    private String m_siteName;
    /**
     * Null until setSiteType runs; SiteType.getEnumMember can turn a stored name into one of GHC,
     * NORHP or PEERRHPS.
     */
    private SiteType m_siteType;
    private boolean m_rhpEnabled;
    private boolean m_standAlone;
    private boolean m_managed;
    private boolean m_auxiliary;
    private boolean m_acfsAvailable;
    private boolean m_nfsServer;
    private boolean m_nfsClient;
    private boolean m_enabled;
    private String m_hostName;
    /**
     * Kept as a string and never parsed here, so getPort returns exactly what setPort was given,
     * including null or a non-numeric value.
     */
    private String m_port;
    private String m_clusterGUID;
    private String m_clusterVersion;
    private String m_subnet;
    private String m_diskGroupName;
    private String m_crsUser;

    /**
     * Only code in this package can call this; SiteFactory.buildSite does, and the site stays
     * unstored until storeSite.
     */
    Site(String siteName) {
        m_siteName = siteName;
    }

    public String getSiteName() {
        return m_siteName;
    }

    public SiteType getSiteType() {
        return m_siteType;
    }

    public void setSiteType(SiteType siteType) {
        m_siteType = siteType;
    }

    public void setIsRHPEnabled(boolean rhpEnabled) {
        m_rhpEnabled = rhpEnabled;
    }

    public void setIsStandAlone(boolean standAlone) {
        m_standAlone = standAlone;
    }

    public void setIsManaged(boolean managed) {
        m_managed = managed;
    }

    public void setAuxiliary(boolean auxiliary) {
        m_auxiliary = auxiliary;
    }

    public void setACFSAvailable(boolean acfsAvailable) {
        m_acfsAvailable = acfsAvailable;
    }

    public void setHasNFSServer(boolean nfsServer) {
        m_nfsServer = nfsServer;
    }

    public void setHasNFSClient(boolean nfsClient) {
        m_nfsClient = nfsClient;
    }

    public void setEnabled(boolean enabled) {
        m_enabled = enabled;
    }

    public String getHostName() {
        return m_hostName;
    }

    public void setHostName(String hostName) {
        m_hostName = hostName;
    }

    public String getPort() {
        return m_port;
    }

    public void setPort(String port) {
        m_port = port;
    }

    public void setClusterGUID(String clusterGUID) {
        m_clusterGUID = clusterGUID;
    }

    public void setClusterVersion(String clusterVersion) {
        m_clusterVersion = clusterVersion;
    }

    public void setSubnet(String subnet) {
        m_subnet = subnet;
    }

    public void setDiskGroupName(String diskGroupName) {
        m_diskGroupName = diskGroupName;
    }

    public void setCRSUser(String crsUser) {
        m_crsUser = crsUser;
    }
}
