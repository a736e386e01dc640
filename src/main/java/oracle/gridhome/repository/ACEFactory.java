package oracle.gridhome.repository;

/**
 * Builds access control entries. An entry is stored inside the entity that holds it, so the
 * factory only builds.
 */
public class ACEFactory {
    private ACEFactory() {
    }

    /** The factory of the entries of the given repository. */
    public static ACEFactory getInstance(Repository repository) throws ACEException {
        return new ACEFactory();
    }

    /** A new entry for the user or role of the given name. */
    public ACE buildACE(String name) {
        return new ACE(name);
    }
}
