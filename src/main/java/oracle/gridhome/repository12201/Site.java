package oracle.gridhome.repository12201;

import oracle.gridhome.repository.Entity;
import oracle.gridhome.repository.SiteType;

/**
 * A site of a 12.2.0.1 repository: a cluster or server that the RHPS knows.
 */
public class Site extends Entity {
    private String m_siteName;
    /**
     * SiteType is the shared oracle.gridhome.repository type, so callers can pass this value to
     * that package's code without mapping it.
     */
    private SiteType m_siteType;
    private boolean m_auxiliary;
    private boolean m_rhpEnabled;
    private boolean m_standAlone;
    private boolean m_managed;
    private boolean m_acfsAvailable;
    private boolean m_nfsServer;
    private boolean m_nfsClient;
    private boolean m_enabled;
    private String m_hostName;
    /**
     * The port is kept as text, not a number, so a caller that needs an int must parse it and
     * handle a bad value itself.
     */
    private String m_port;
    private String m_clusterGUID;
    private String m_ghcVersion;
    private String m_subnet;
    private String m_diskGroupName;
    private String m_crsUser;

    public String getSiteName() {
        return m_siteName;
    }

    /**
     * The body only returns the field and cannot throw, yet the throws clause makes every caller
     * handle or declare SiteException.
     */
    public SiteType getSiteType() throws SiteException {
        return m_siteType;
    }

    public boolean isAuxiliary() {
        return m_auxiliary;
    }

    public boolean isRHPEnabled() {
        return m_rhpEnabled;
    }

    public boolean isStandAlone() {
        return m_standAlone;
    }

    public boolean isManaged() {
        return m_managed;
    }

    public boolean isACFSAvailable() {
        return m_acfsAvailable;
    }

    public boolean hasNFSServer() {
        return m_nfsServer;
    }

    public boolean hasNFSClient() {
        return m_nfsClient;
    }

    public boolean isEnabled() {
        return m_enabled;
    }

    public String getHostName() {
        return m_hostName;
    }

    public String getPort() {
        return m_port;
    }

    public String getClusterGUID() {
        return m_clusterGUID;
    }

    public String getghcVersion() {
        return m_ghcVersion;
    }

    public String getSubnet() {
        return m_subnet;
    }

    public String getDiskGroupName() {
        return m_diskGroupName;
    }

    public String getCRSUser() {
        return m_crsUser;
    }

    @Override
    public String toString() {
        // Used in logs and messages: a site named X prints as "Site X", and a null name as "Site
        // null".
        return "Site " + m_siteName;
    }
}
