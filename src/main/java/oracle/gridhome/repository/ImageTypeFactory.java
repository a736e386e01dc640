package oracle.gridhome.repository;

/**
 * Fetches, builds, stores and updates image types, keyed by name. A failure of the repository
 * is reported as an ImageTypeException.
 */
public class ImageTypeFactory extends EntityFactory<ImageType, ImageTypeException> {
    private ImageTypeFactory(Repository repository) {
        super(repository, "ImageType", ImageType.class, ImageType::toString, ImageTypeException::new);
    }

    /** The factory of the image types of the given repository. */
    public static ImageTypeFactory getInstance(Repository repository) throws ImageTypeException {
        return new ImageTypeFactory(repository);
    }

    /** The stored image type of the given name. */
    public ImageType fetchImageType(String name) throws EntityNotExistsException, ImageTypeException {
        return fetchOwn(name);
    }

    /** A new, unstored image type of the given name. */
    public ImageType buildImageType(String name) {
        return new ImageType(name);
    }

    /** Stores a new image type. */
    public void storeImageType(ImageType imageType) throws EntityAlreadyExistsException, ImageTypeException {
        storeOwn(imageType);
    }

    /** Replaces the stored image type of the given one's name with it. */
    public void updateImageType(ImageType imageType) throws ImageTypeException {
        updateOwn(imageType);
    }
}
