package oracle.gridhome.repository;

import java.util.Date;

import oracle.ops.mgmt.cluster.Version;

/**
 * What every repository entity holds: its creator, whether it is stored, and the software
 * version and time of its creation. A new entity is of the running version and of now.
 */
public abstract class Entity {
    private String m_creator;
    private boolean m_stored;
    private Version m_version = new Version();
    private Date m_creationTime = new Date();

    public String getCreator() {
        return m_creator;
    }

    public void setCreator(String creator) {
        m_creator = creator;
    }

    public void setStored(boolean stored) {
        m_stored = stored;
    }

    public Version getVersion() {
        return m_version;
    }

    public void setVersion(Version version) {
        m_version = version;
    }

    public Date getCreationTime() {
        return m_creationTime;
    }

    public void setCreationTime(Date creationTime) {
        m_creationTime = creationTime;
    }
}
