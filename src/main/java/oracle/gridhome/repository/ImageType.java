package oracle.gridhome.repository;

import java.util.List;

/**
 * An image type: a named type of image of a base type, with its access control list and the
 * user actions that run with its images.
 */
public class ImageType extends Entity {
    private String m_imageTypeName;
    private BaseImageType m_baseImageType;
    private List<ACE> m_aceList;
    private List<UserAction> m_userActionList;

    ImageType(String imageTypeName) {
        m_imageTypeName = imageTypeName;
    }

    public BaseImageType getBaseType() {
        return m_baseImageType;
    }

    public void setBaseImageType(BaseImageType baseImageType) {
        m_baseImageType = baseImageType;
    }

    /** Whether this type is of the given base type; a type without a base type cannot tell. */
    public boolean isType(BaseImageType baseImageType) throws ImageTypeException {
        if (m_baseImageType == null) {
            throw new ImageTypeException("The image type " + m_imageTypeName + " has no base type");
        }
        return m_baseImageType == baseImageType;
    }

    public void setACEList(List<ACE> aceList) {
        m_aceList = aceList;
    }

    public void setUserActionList(List<UserAction> userActionList) {
        m_userActionList = userActionList;
    }

    /** The name of the type, by which the type is stored and fetched. */
    @Override
    public String toString() {
        return m_imageTypeName;
    }
}
