package oracle.gridhome.repository;

/**
 * The base types that an image type is of.
 */
public enum BaseImageType {
    SOFTWARE, DBSOFTWARE, GISOFTWARE;

    /** The constant of the given name. */
    public static BaseImageType getEnumMember(String name) throws ImageTypeException {
        return EntityFactory.constant(BaseImageType.class, name, ImageTypeException::new);
    }
}
