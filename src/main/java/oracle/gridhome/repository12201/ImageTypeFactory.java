package oracle.gridhome.repository12201;

import java.util.List;

/**
 * Reads the image types of a 12.2.0.1 repository.
 */
public class ImageTypeFactory {
    private final Repository m_repos;

    private ImageTypeFactory(Repository repos) {
        m_repos = repos;
    }

    /** The factory of the given repository's image types. */
    public static ImageTypeFactory getInstance(Repository repos) {
        return new ImageTypeFactory(repos);
    }

    /** All image types of the repository. */
    public List<ImageType> fetchAllImageTypes() throws ImageTypeException, RepositoryException {
        return m_repos.fetchAll("ImageType", ImageType.class);
    }
}
