package oracle.gridhome.repository12102;

/**
 * The types of image of a 12.1.0.2 repository; each names an image type of the current one.
 */
public enum ImageType {
    SOFTWARE, DBSOFTWARE, GISOFTWARE
}
