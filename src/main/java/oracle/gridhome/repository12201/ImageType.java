package oracle.gridhome.repository12201;

import java.util.Collections;
import java.util.List;

import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.Entity;

/**
 * An image type of a 12.2.0.1 repository: its base type, ACEs and user actions.
 */
public class ImageType extends Entity {
    private String m_imageTypeName;
    private BaseImageType m_baseImageType;
    private List<ACE> m_aceList;
    private List<UserAction> m_userActionList;

    public String getImageTypeName() {
        return m_imageTypeName;
    }

    /** The base image type; there is none when the stored name is no base image type now. */
    public BaseImageType getBaseImageType() throws ImageTypeException {
        if (m_baseImageType == null) {
            throw new ImageTypeException("The image type " + m_imageTypeName + " has no known base type");
        }
        return m_baseImageType;
    }

    public List<ACE> getACEList() {
        return m_aceList;
    }

    /** The user actions of the image type. */
    public List<UserActionGetter> getUserActionList() throws ImageTypeException {
        return Collections.unmodifiableList(m_userActionList);
    }

    @Override
    public String toString() {
        return "ImageType " + m_imageTypeName;
    }
}
