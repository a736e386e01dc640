package oracle.gridhome.repository12201;

import java.util.EnumMap;
import java.util.List;

import oracle.cluster.database.OracleGroupsEnum;
import oracle.gridhome.repository.Entity;
import oracle.gridhome.repository.ImageState;
import oracle.ops.mgmt.cluster.Version;

/**
 * An image of a 12.2.0.1 repository: a software home kept by the RHPS.
 */
public class Image extends Entity {
    private String m_imageName;
    private String m_siteName;
    private List<String> m_patchesList;
    private List<String> m_bugNumbersList;
    private boolean m_onACFS;
    private String m_prevImage;
    private String m_homePath;
    private ImageState m_imageState;
    private String m_imageType;
    private int m_imageSize;
    private String m_diskGroup;
    private String m_volume;
    private Version m_dbswVersion;
    private OSUser m_owner;
    private boolean m_complete;
    private String m_platform;
    private List<Role> m_roles;
    private List<ACE> m_aceList;
    /**
     * Keyed by OracleGroupsEnum: as an EnumMap, it iterates in the enum's declaration order and
     * rejects null keys.
     */
    private EnumMap<OracleGroupsEnum, String> m_groups;

    public String getImageName() {
        return m_imageName;
    }

    public String getSiteName() {
        return m_siteName;
    }

    public List<String> getPatchesList() {
        return m_patchesList;
    }

    public List<String> getBugNumbersList() {
        return m_bugNumbersList;
    }

    public boolean isOnACFS() {
        return m_onACFS;
    }

    public String getPrevImage() {
        return m_prevImage;
    }

    public String getHomePath() {
        return m_homePath;
    }

    public ImageState getImageState() {
        return m_imageState;
    }

    public String getImageType() {
        return m_imageType;
    }

    public int getImageSize() {
        return m_imageSize;
    }

    public String getDiskGroup() {
        return m_diskGroup;
    }

    public String getVolume() {
        return m_volume;
    }

    public Version getdbswVersion() {
        return m_dbswVersion;
    }

    /**
     * Callers must handle the declared OSUserException; the body only returns the stored owner.
     */
    public OSUser getOwner() throws OSUserException {
        return m_owner;
    }

    public boolean isComplete() {
        return m_complete;
    }

    public String getPlatform() {
        return m_platform;
    }

    /**
     * Callers must handle the declared ImageException; the stored list is returned as is.
     */
    public List<Role> getRoles() throws ImageException {
        return m_roles;
    }

    public List<ACE> getACEList() {
        return m_aceList;
    }

    public EnumMap<OracleGroupsEnum, String> getGroups() {
        return m_groups;
    }

    @Override
    public String toString() {
        // An image named img1 prints as "Image img1"; one with no name prints as "Image null".
        return "Image " + m_imageName;
    }
}
