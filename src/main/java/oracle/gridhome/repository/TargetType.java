package oracle.gridhome.repository;

/**
 * The kinds of target of a working copy.
 */
public enum TargetType {
    STANDALONE
}
