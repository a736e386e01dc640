package oracle.gridhome.repository;

import java.util.List;

/**
 * An image series: an ordered set of images, with its owner and the users subscribed to it.
 */
public class ImageSeries extends Entity {
    private String m_seriesName;
    private OSUser m_owner;
    private List<Image> m_images;
    private List<OSUser> m_subscribedUsers;

    ImageSeries(String seriesName) {
        m_seriesName = seriesName;
    }

    public String getSeriesName() {
        return m_seriesName;
    }

    public void setOwner(OSUser owner) {
        m_owner = owner;
    }

    public void setImages(List<Image> images) {
        m_images = images;
    }

    public void setSubscribedUsers(List<OSUser> subscribedUsers) {
        m_subscribedUsers = subscribedUsers;
    }
}
