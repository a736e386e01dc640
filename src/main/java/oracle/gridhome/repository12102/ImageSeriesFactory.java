package oracle.gridhome.repository12102;

import java.util.List;

/**
 * Reads the image series of a 12.1.0.2 repository.
 */
public class ImageSeriesFactory {
    private final Repository m_repos;

    private ImageSeriesFactory(Repository repos) {
        m_repos = repos;
    }

    /** The factory of the given repository's image series. */
    public static ImageSeriesFactory getInstance(Repository repos) {
        return new ImageSeriesFactory(repos);
    }

    /** All image series of the repository. */
    public List<ImageSeries> fetchAllImageSeries() throws ImageSeriesException, RepositoryException {
        return m_repos.fetchAll("ImageSeries", ImageSeries.class);
    }
}
