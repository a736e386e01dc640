package oracle.gridhome.repository12201;

import java.util.List;

import oracle.gridhome.repository.Entity;

/**
 * An image series of a 12.2.0.1 repository: its owner, images and subscribed users.
 */
public class ImageSeries extends Entity {
    private String m_seriesName;
    private OSUser m_owner;
    private List<Image> m_images;
    private List<OSUser> m_subscribedUsers;

    public String getSeriesName() {
        return m_seriesName;
    }

    public OSUser getOwner() throws OSUserException {
        return m_owner;
    }

    public List<Image> getImages() throws ImageException {
        return m_images;
    }

    /**
     * Callers must handle the declared ImageSeriesException.
     */
    public List<OSUser> getSubscribedUsers() throws ImageSeriesException {
        return m_subscribedUsers;
    }

    @Override
    public String toString() {
        return "ImageSeries " + m_seriesName;
    }
}
