/*
 * Holds the state of one working copy for WorkingCopyFactory, which creates it through the
 * package-private constructor and keys it by the name fixed there. The owner, site, image, paths,
 * storage, groups, ACEs and cluster details sit beside values taken from the command line, and
 * most of those are paired with a boolean committed flag. Every setter only assigns, with no
 * checks and no link between a value and its flag, and the name is the only field read back here.
 * Fields start at the Java defaults of null, false and 0.
 */
package oracle.gridhome.repository;

import java.util.EnumMap;
import java.util.List;

import oracle.cluster.common.ClusterClassification;
import oracle.cluster.common.ClusterMode;
import oracle.cluster.common.ClusterType;
import oracle.cluster.database.OracleGroupsEnum;

/**
 * A working copy: a home provisioned from an image on a site, with the values given on its
 * command line and whether each is committed.
 */
public class WorkingCopy extends Entity {
    /**
     * The factory key; no setter changes it after construction.
     */
    private String m_workingCopyName;
    private OSUser m_owner;
    private String m_siteName;
    private List<Role> m_roles;
    private boolean m_onACFS;
    private String m_imageName;
    private String m_homePath;
    private String m_serverPath;
    private String m_clientPath;
    /**
     * Starts at 0, so an unset size cannot be told apart from a size of zero.
     */
    private int m_workingCopySize;
    /**
     * Keyed by OracleGroupsEnum; setGroups keeps the caller's map itself, not a copy, so later
     * changes to that map show here.
     */
    private EnumMap<OracleGroupsEnum, String> m_groups;
    private String m_diskGroup;
    private String m_volume;
    private List<ACE> m_aceList;
    private String m_oBase;
    private String m_oraInventory;
    private String m_mntPath;
    private boolean m_complete;
    /**
     * LOCAL, RHP_MANAGED, or null if never set; the command-line choice is held apart in
     * m_cmdLineStorageType.
     */
    private StorageType m_storageType;
    private String m_clientDiskGroup;
    private String m_clientVolume;
    private boolean m_clientOnACFS;
    private boolean m_shared;
    private StorageType m_cmdLineStorageType;
    /**
     * Set apart from m_cmdLineStorageType, and setting one never changes the other, so a caller
     * that records a committed value must call both setters.
     */
    private boolean m_storageTypeCommitted;
    private String m_cmdLineUser;
    private boolean m_userCommitted;
    private String m_cmdLinePath;
    private boolean m_pathCommitted;
    /**
     * The AU path, its command-line value and its committed flag are three separate fields with
     * three setters; the AG path uses the same three-field pattern, declared in a different order.
     */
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
     * Cluster type, mode and classification come from oracle.cluster.common and are held as given,
     * null until set.
     */
    private ClusterType m_clusterType;
    private ClusterMode m_clusterMode;
    private ClusterClassification m_clusterClassification;
    /**
     * These three flags have no value field beside them in this class; each is a plain boolean set
     * only through its own setter.
     */
    private boolean m_localnodeCommitted;
    private boolean m_clusternodesCommitted;
    private boolean m_rspfileCommitted;
    /**
     * A plain string, not the TargetType enum, so no value is rejected here.
     */
    private String m_target;
    /**
     * Stored as one string, not a list, so whatever separator the caller uses stays inside it
     * untouched.
     */
    private String m_nodeList;
    private boolean m_targetCommitted;
    /**
     * Independent of m_oBase: setting either one leaves the other as it was.
     */
    private boolean m_oracleBaseCommitted;
    private boolean m_swOnly;
    /**
     * Free text; its setter stores any value, including null.
     */
    private String m_singleNodeProvisioningType;

    /**
     * Package-private; WorkingCopyFactory.buildWorkingCopy calls it, and the copy stays unstored
     * until storeWorkingCopy.
     */
    WorkingCopy(String workingCopyName) {
        m_workingCopyName = workingCopyName;
    }

    public String getWorkingCopyName() {
        return m_workingCopyName;
    }

    public void setOwner(OSUser owner) {
        m_owner = owner;
    }

    public void setSiteName(String siteName) {
        m_siteName = siteName;
    }

    /**
     * Keeps the caller's list itself, not a copy; setACEList does the same.
     */
    public void setRoles(List<Role> roles) {
        m_roles = roles;
    }

    public void setIsOnACFS(boolean onACFS) {
        m_onACFS = onACFS;
    }

    public void setImageName(String imageName) {
        m_imageName = imageName;
    }

    public void setHomePath(String homePath) {
        m_homePath = homePath;
    }

    public void setServerPath(String serverPath) {
        m_serverPath = serverPath;
    }

    public void setClientPath(String clientPath) {
        m_clientPath = clientPath;
    }

    /**
     * No range check; a negative value is stored as given.
     */
    public void setWorkingCopySize(int workingCopySize) {
        m_workingCopySize = workingCopySize;
    }

    public void setGroups(EnumMap<OracleGroupsEnum, String> groups) {
        m_groups = groups;
    }

    public void setDiskGroup(String diskGroup) {
        m_diskGroup = diskGroup;
    }

    public void setVolume(String volume) {
        m_volume = volume;
    }

    public void setACEList(List<ACE> aceList) {
        m_aceList = aceList;
    }

    public void setOBase(String oBase) {
        m_oBase = oBase;
    }

    public void setOraInventory(String oraInventory) {
        m_oraInventory = oraInventory;
    }

    public void setMntPath(String mntPath) {
        m_mntPath = mntPath;
    }

    /**
     * Only records the flag; nothing here checks that the other fields are filled before it is set
     * to true.
     */
    public void setComplete(boolean complete) {
        m_complete = complete;
    }

    public void setStorageType(StorageType storageType) {
        m_storageType = storageType;
    }

    public void setClientDiskGroup(String clientDiskGroup) {
        m_clientDiskGroup = clientDiskGroup;
    }

    public void setClientVolume(String clientVolume) {
        m_clientVolume = clientVolume;
    }

    public void setClientOnACFS(boolean clientOnACFS) {
        m_clientOnACFS = clientOnACFS;
    }

    public void setShared(boolean shared) {
        m_shared = shared;
    }

    public void setCmdLineStorageType(StorageType cmdLineStorageType) {
        m_cmdLineStorageType = cmdLineStorageType;
    }

    public void setStorageTypeCommitted(boolean storageTypeCommitted) {
        m_storageTypeCommitted = storageTypeCommitted;
    }

    public void setCmdLineUser(String cmdLineUser) {
        m_cmdLineUser = cmdLineUser;
    }

    public void setUserCommitted(boolean userCommitted) {
        m_userCommitted = userCommitted;
    }

    public void setCmdLinePath(String cmdLinePath) {
        m_cmdLinePath = cmdLinePath;
    }

    public void setPathCommitted(boolean pathCommitted) {
        m_pathCommitted = pathCommitted;
    }

    public void setAUPath(String auPath) {
        m_auPath = auPath;
    }

    public void setCmdLineAUPath(String cmdLineAUPath) {
        m_cmdLineAUPath = cmdLineAUPath;
    }

    public void setCmdLineAGPath(String cmdLineAGPath) {
        m_cmdLineAGPath = cmdLineAGPath;
    }

    public void setAUPathCommitted(boolean auPathCommitted) {
        m_auPathCommitted = auPathCommitted;
    }

    public void setAGPathCommitted(boolean agPathCommitted) {
        m_agPathCommitted = agPathCommitted;
    }

    public void setAGPath(String agPath) {
        m_agPath = agPath;
    }

    public void setCmdLineSite(String cmdLineSite) {
        m_cmdLineSite = cmdLineSite;
    }

    public void setSiteCommitted(boolean siteCommitted) {
        m_siteCommitted = siteCommitted;
    }

    public void setCmdLineImage(String cmdLineImage) {
        m_cmdLineImage = cmdLineImage;
    }

    public void setImageCommitted(boolean imageCommitted) {
        m_imageCommitted = imageCommitted;
    }

    public void setClusterType(ClusterType clusterType) {
        m_clusterType = clusterType;
    }

    public void setClusterMode(ClusterMode clusterMode) {
        m_clusterMode = clusterMode;
    }

    public void setClusterClassification(ClusterClassification clusterClassification) {
        m_clusterClassification = clusterClassification;
    }

    public void setlocalnodeCommitted(boolean localnodeCommitted) {
        m_localnodeCommitted = localnodeCommitted;
    }

    public void setclusternodesCommitted(boolean clusternodesCommitted) {
        m_clusternodesCommitted = clusternodesCommitted;
    }

    public void setrspfileCommitted(boolean rspfileCommitted) {
        m_rspfileCommitted = rspfileCommitted;
    }

    public void setTarget(String target) {
        m_target = target;
    }

    public void setNodeList(String nodeList) {
        m_nodeList = nodeList;
    }

    public void setTargetCommitted(boolean targetCommitted) {
        m_targetCommitted = targetCommitted;
    }

    public void setOracleBaseCommitted(boolean oracleBaseCommitted) {
        m_oracleBaseCommitted = oracleBaseCommitted;
    }

    public void setSWOnly(boolean swOnly) {
        m_swOnly = swOnly;
    }

    public void setSingleNodeProvisioningType(String singleNodeProvisioningType) {
        m_singleNodeProvisioningType = singleNodeProvisioningType;
    }
}
