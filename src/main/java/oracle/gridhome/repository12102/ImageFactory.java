package oracle.gridhome.repository12102;

import java.util.List;

/**
 * Reads the images of a 12.1.0.2 repository.
 */
public class ImageFactory {
    private final Repository m_repos;

    private ImageFactory(Repository repos) {
        m_repos = repos;
    }

    /** The factory of the given repository's images. */
    public static ImageFactory getInstance(Repository repos) {
        return new ImageFactory(repos);
    }

    /** All images of the repository. */
    public List<Image> fetchAllImages() throws ImageException, RepositoryException {
        return m_repos.fetchAll("Image", Image.class);
    }
}
