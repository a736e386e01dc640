package oracle.gridhome.repository;

/**
 * Fetches, builds, stores and updates image series, keyed by name.
 */
public class ImageSeriesFactory extends EntityFactory<ImageSeries, ImageSeriesException> {
    private ImageSeriesFactory(Repository repository) {
        super(repository, "ImageSeries", ImageSeries.class, ImageSeries::getSeriesName, ImageSeriesException::new);
    }

    /** The factory of the image series of the given repository. */
    public static ImageSeriesFactory getInstance(Repository repository) throws ImageSeriesException {
        return new ImageSeriesFactory(repository);
    }

    /** The stored series of the given name. */
    public ImageSeries fetchImageSeries(String name)
            throws EntityNotExistsException, RepositoryException, ImageSeriesException {
        return fetchEntity(name);
    }

    /** A new, unstored series of the given name. */
    public ImageSeries buildImageSeries(String name) {
        return new ImageSeries(name);
    }

    /** Stores a new series. */
    public void storeImageSeries(ImageSeries series)
            throws EntityAlreadyExistsException, RepositoryException, ImageSeriesException {
        storeEntity(series);
    }

    /** Replaces the stored series of the given one's name with it. */
    public void updateImageSeries(ImageSeries series) throws EntityNotExistsException, RepositoryException {
        updateEntity(series);
    }
}
