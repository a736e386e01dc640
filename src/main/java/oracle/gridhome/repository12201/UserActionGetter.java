package oracle.gridhome.repository12201;

/**
 * What an image type of a 12.2.0.1 repository reads of each of its user actions.
 */
public interface UserActionGetter {
    String getUserActionName();
}
