package oracle.gridhome.repository;

/**
 * Fetches, builds, stores and updates images, keyed by name.
 */
public class ImageFactory extends EntityFactory<Image, ImageException> {
    private ImageFactory(Repository repository) {
        super(repository, "Image", Image.class, Image::getImageName, ImageException::new);
    }

    /** The factory of the images of the given repository. */
    public static ImageFactory getInstance(Repository repository) throws ImageException {
        return new ImageFactory(repository);
    }

    /** The stored image of the given name. */
    public Image fetchImage(String name) throws EntityNotExistsException, RepositoryException, ImageException {
        return fetchEntity(name);
    }

    /** A new, unstored image of the given name. */
    public Image buildImage(String name) {
        return new Image(name);
    }

    /** Stores a new image. */
    public void storeImage(Image image) throws EntityAlreadyExistsException, RepositoryException, ImageException {
        storeEntity(image);
    }

    /** Replaces the stored image of the given one's name with it, its access control list included. */
    public void updateImage(Image image) throws EntityNotExistsException, RepositoryException, ACEException {
        updateEntity(image);
    }
}
