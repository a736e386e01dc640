/*
 * Holds an image's attributes as plain fields that the repository turns into JSON by field name,
 * with the leading m_ removed, so each field's name is also its stored key. ImageFactory builds an
 * image with only its name and keys the stored copy by getImageName. The setters fill in the rest
 * before storeImage or updateImage writes it. Nothing is checked here, and unset fields keep
 * Java's defaults: null, false or 0.
 */
package oracle.gridhome.repository;

import java.util.EnumMap;
import java.util.List;

import oracle.cluster.database.OracleGroupsEnum;
import oracle.ops.mgmt.cluster.Version;

/**
 * An image: a software home kept by the server, or its replica at a client, named
 * "image@client".
 */
public class Image extends Entity {
    /**
     * The repository key of this image. It has no setter, so it stays the name the image was built
     * or parsed with.
     */
    private String m_imageName;
    private String m_siteName;
    private List<String> m_patchesList;
    private List<String> m_bugNumbersList;
    private boolean m_onACFS;
    private String m_prevImage;
    private String m_homePath;
    private ImageState m_imageState;
    private ImageType m_imageType;
    private int m_imageSize;
    private String m_diskGroup;
    private String m_volume;
    /**
     * Stored as the Version's string and rebuilt with Version.getVersion when read; a string that
     * call rejects makes the read fail with a RepositoryException.
     */
    private Version m_dbswVersion;
    private OSUser m_owner;
    private boolean m_complete;
    private String m_platform;
    private List<Role> m_roles;
    private List<ACE> m_aceList;
    private EnumMap<OracleGroupsEnum, String> m_groups;

    /**
     * Package-private, so code outside this package gets a new image through
     * ImageFactory.buildImage.
     */
    Image(String imageName) {
        m_imageName = imageName;
    }

    public String getImageName() {
        return m_imageName;
    }

    public void setSiteName(String siteName) {
        m_siteName = siteName;
    }

    /**
     * Like the other list setters, this keeps the caller's list itself rather than a copy, so
     * later changes to that list show up here and in whatever is stored next.
     */
    public void setPatchesList(List<String> patchesList) {
        m_patchesList = patchesList;
    }

    public void setBugNumbersList(List<String> bugNumbersList) {
        m_bugNumbersList = bugNumbersList;
    }

    public void setIsOnACFS(boolean onACFS) {
        m_onACFS = onACFS;
    }

    public String getPrevImage() {
        return m_prevImage;
    }

    public void setPrevImage(String prevImage) {
        m_prevImage = prevImage;
    }

    public String getHomePath() {
        return m_homePath;
    }

    public void setHomePath(String homePath) {
        m_homePath = homePath;
    }

    public void setImageState(ImageState imageState) {
        m_imageState = imageState;
    }

    public ImageType getImageType() {
        return m_imageType;
    }

    /**
     * The type is serialized with all of its fields inside the image, so the stored image carries
     * the type as it was when the image was written.
     */
    public void setImageType(ImageType imageType) {
        m_imageType = imageType;
    }

    public void setImageSize(int imageSize) {
        m_imageSize = imageSize;
    }

    public void setDiskGroup(String diskGroup) {
        m_diskGroup = diskGroup;
    }

    public void setVolume(String volume) {
        m_volume = volume;
    }

    public Version getdbswVersion() {
        return m_dbswVersion;
    }

    public void setdbswVersion(Version dbswVersion) {
        m_dbswVersion = dbswVersion;
    }

    public void setOwner(OSUser owner) {
        m_owner = owner;
    }

    public boolean isComplete() {
        return m_complete;
    }

    public void setComplete(boolean complete) {
        m_complete = complete;
    }

    public void setPlatform(String platform) {
        m_platform = platform;
    }

    public void setRoles(List<Role> roles) {
        m_roles = roles;
    }

    /**
     * Returns the held list itself, so changes made through it change this image.
     */
    public List<ACE> getACEList() {
        return m_aceList;
    }

    public void setACEList(List<ACE> aceList) {
        m_aceList = aceList;
    }

    public void setGroups(EnumMap<OracleGroupsEnum, String> groups) {
        m_groups = groups;
    }
}
