package oracle.gridhome.repository12201;

import java.util.EnumMap;
import java.util.List;

import oracle.cluster.common.ClusterClassification;
import oracle.cluster.common.ClusterMode;
import oracle.cluster.common.ClusterType;
import oracle.cluster.database.OracleGroupsEnum;
import oracle.gridhome.repository.Entity;
import oracle.gridhome.repository.StorageType;

/**
 * A working copy of a 12.2.0.1 repository: a home provisioned from an image.
 */
public class WorkingCopy extends Entity {
    private String m_workingCopyName;
    /**
     * The owner is a whole OSUser record of this package rather than a name; getOwner declares
     * OSUserException though it only returns the field.
     */
    private OSUser m_owner;
    private String m_siteName;
    private boolean m_onACFS;
    private String m_imageName;
    private String m_homePath;
    private String m_serverPath;
    private String m_clientPath;
    private int m_workingCopySize;
    /**
     * Maps each OracleGroupsEnum member to a group name. An EnumMap keeps its keys in the enum's
     * declaration order and rejects a null key.
     */
    private EnumMap<OracleGroupsEnum, String> m_groups;
    private String m_diskGroup;
    private String m_volume;
    private String m_oBase;
    private String m_oraInventory;
    private String m_mntPath;
    private boolean m_complete;
    private StorageType m_storageType;
    private String m_clientDiskGroup;
    private String m_clientVolume;
    private boolean m_clientOnACFS;
    private boolean m_shared;
    /**
     * Stored apart from m_storageType and from the flag below, so reading one of the three tells
     * nothing about the others.
     */
    private StorageType m_cmdLineStorageType;
    private boolean m_storageTypeCommitted;
    private String m_cmdLineUser;
    private boolean m_userCommitted;
    private String m_cmdLinePath;
    private boolean m_pathCommitted;
    private String m_auPath;
    private String m_cmdLineAUPath;
    private String m_cmdLineAGPath;
    private boolean m_auPathCommitted;
    private boolean m_agPathCommitted;
    private String m_agPath;
    private String m_cmdLineSite;
    private boolean m_siteCommitted;
    private String m_cmdLineImage;
    private boolean m_imageCommitted;
    /**
     * These three fields are typed by oracle.cluster.common classes, so their values can go to
     * that library's code without mapping.
     */
    private ClusterType m_clusterType;
    private ClusterMode m_clusterMode;
    private ClusterClassification m_clusterClassification;
    /**
     * The local node, cluster nodes and response file flags have no value field of their own in
     * this class.
     */
    private boolean m_localnodeCommitted;
    private boolean m_clusternodesCommitted;
    private boolean m_rspfileCommitted;
    private String m_target;
    private String m_nodeList;
    private boolean m_targetCommitted;
    private boolean m_oracleBaseCommitted;
    private boolean m_swOnly;
    private String m_singleNodeProvisioningType;
    private List<Role> m_roles;
    private List<ACE> m_aceList;

    public String getWorkingCopyName() {
        return m_workingCopyName;
    }

    public OSUser getOwner() throws OSUserException {
        return m_owner;
    }

    public String getSiteName() {
        return m_siteName;
    }

    public boolean isOnACFS() {
        return m_onACFS;
    }

    public String getImageName() {
        return m_imageName;
    }

    public String getHomePath() {
        return m_homePath;
    }

    public String getServerPath() {
        return m_serverPath;
    }

    public String getClientPath() {
        return m_clientPath;
    }

    public int getWorkingCopySize() {
        return m_workingCopySize;
    }

    /**
     * Returns the map itself, not a copy, so a caller's put or remove changes this working copy's
     * groups.
     */
    public EnumMap<OracleGroupsEnum, String> getGroups() {
        return m_groups;
    }

    public String getDiskGroup() {
        return m_diskGroup;
    }

    public String getVolume() {
        return m_volume;
    }

    public String getOBase() {
        return m_oBase;
    }

    public String getOraInventory() {
        return m_oraInventory;
    }

    public String getMntPath() {
        return m_mntPath;
    }

    public boolean isComplete() {
        return m_complete;
    }

    public StorageType getStorageType() {
        return m_storageType;
    }

    public String getClientDiskGroup() {
        return m_clientDiskGroup;
    }

    public String getClientVolume() {
        return m_clientVolume;
    }

    public boolean isClientOnACFS() {
        return m_clientOnACFS;
    }

    public boolean isShared() {
        return m_shared;
    }

    public StorageType getCmdLineStorageType() {
        return m_cmdLineStorageType;
    }

    public boolean isStorageTypeCommitted() {
        return m_storageTypeCommitted;
    }

    public String getCmdLineUser() {
        return m_cmdLineUser;
    }

    public boolean isUserCommitted() {
        return m_userCommitted;
    }

    public String getCmdLinePath() {
        return m_cmdLinePath;
    }

    public boolean isPathCommitted() {
        return m_pathCommitted;
    }

    public String getAUPath() {
        return m_auPath;
    }

    public String getCmdLineAUPath() {
        return m_cmdLineAUPath;
    }

    public String getCmdLineAGPath() {
        return m_cmdLineAGPath;
    }

    public boolean isAUPathCommitted() {
        return m_auPathCommitted;
    }

    public boolean isAGPathCommitted() {
        return m_agPathCommitted;
    }

    public String getAGPath() {
        return m_agPath;
    }

    public String getCmdLineSite() {
        return m_cmdLineSite;
    }

    public boolean isSiteCommitted() {
        return m_siteCommitted;
    }

    public String getCmdLineImage() {
        return m_cmdLineImage;
    }

    public boolean isImageCommitted() {
        return m_imageCommitted;
    }

    public ClusterType getClusterType() {
        return m_clusterType;
    }

    public ClusterMode getClusterMode() {
        return m_clusterMode;
    }

    public ClusterClassification getClusterClassification() {
        return m_clusterClassification;
    }

    /**
     * These three getters put lower case after "is", unlike the other flag getters, and callers
     * must use them as spelled.
     */
    public boolean islocalnodeCommitted() {
        return m_localnodeCommitted;
    }

    public boolean isclusternodesCommitted() {
        return m_clusternodesCommitted;
    }

    public boolean isrspfileCommitted() {
        return m_rspfileCommitted;
    }

    public String getTarget() {
        return m_target;
    }

    public String getNodeList() {
        return m_nodeList;
    }

    public boolean isTargetCommitted() {
        return m_targetCommitted;
    }

    public boolean isOracleBaseCommitted() {
        return m_oracleBaseCommitted;
    }

    public boolean isSWOnly() {
        return m_swOnly;
    }

    public String getSingleNodeProvisioningType() {
        return m_singleNodeProvisioningType;
    }

    /**
     * Returns the list itself, so a caller's changes show here; the declared WorkingCopyException
     * cannot come from this body.
     */
    public List<Role> getRoles() throws WorkingCopyException {
        return m_roles;
    }

    public List<ACE> getACEList() {
        return m_aceList;
    }

    @Override
    public String toString() {
        // A working copy named W prints as "WorkingCopy W".
        return "WorkingCopy " + m_workingCopyName;
    }
}
