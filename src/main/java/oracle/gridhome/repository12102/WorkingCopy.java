package oracle.gridhome.repository12102;

import java.util.List;

import oracle.gridhome.repository.Entity;
import oracle.gridhome.repository.StorageType;

/**
 * A working copy of a 12.1.0.2 repository: a home provisioned from an image.
 */
public class WorkingCopy extends Entity {
    private String m_workingCopyName;
    private OSUser m_owner;
    private String m_siteName;
    private boolean m_onACFS;
    private String m_imageName;
    private String m_homePath;
    private String m_serverPath;
    private String m_clientPath;
    private int m_workingCopySize;
    private String m_diskGroup;
    private String m_volume;
    private String m_oBase;
    private String m_mntPath;
    private boolean m_complete;
    private StorageType m_storageType;
    private String m_clientDiskGroup;
    private String m_clientVolume;
    private boolean m_clientOnACFS;
    private boolean m_shared;
    /**
     * Both this list and m_aceList are handed out as stored, not copied, so a caller that changes
     * a returned list changes this working copy.
     */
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

    public String getDiskGroup() {
        return m_diskGroup;
    }

    public String getVolume() {
        return m_volume;
    }

    public String getOBase() {
        return m_oBase;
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

    /**
     * Callers must handle the declared WorkingCopyException; the body only returns the stored
     * list.
     */
    public List<Role> getRoles() throws WorkingCopyException {
        return m_roles;
    }

    public List<ACE> getACEList() {
        return m_aceList;
    }

    @Override
    public String toString() {
        // Prints as "WorkingCopy " plus the name: for example, "WorkingCopy wc1" for name wc1, or
        // "WorkingCopy null" when no name was read.
        return "WorkingCopy " + m_workingCopyName;
    }
}
