package oracle.gridhome.repository;

/**
 * The states of an image.
 */
public enum ImageState {
    DRAFT, PUBLISHED;

    /** The constant of the given name. */
    public static ImageState getEnumMember(String name) throws ImageException {
        return EntityFactory.constant(ImageState.class, name, ImageException::new);
    }
}
