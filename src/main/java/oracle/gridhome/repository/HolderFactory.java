package oracle.gridhome.repository;

/**
 * Fetches, builds, stores and updates holders, keyed by their HolderType. A failure of the
 * repository is reported as a HolderException.
 */
public class HolderFactory extends EntityFactory<Holder, HolderException> {
    private HolderFactory(Repository repository) {
        super(repository, "Holder", Holder.class, h -> h.getHolderType().toString(), HolderException::new);
    }

    /** The factory of the holders of the given repository. */
    public static HolderFactory getInstance(Repository repository) throws HolderException {
        return new HolderFactory(repository);
    }

    /** The stored holder of the given type. */
    public Holder fetchHolder(HolderType type) throws EntityNotExistsException, HolderException {
        return fetchOwn(type.toString());
    }

    /** A new, unstored holder of the given type. */
    public Holder buildHolder(HolderType type) {
        return new Holder(type);
    }

    /** Stores a new holder. */
    public void storeHolder(Holder holder) throws EntityAlreadyExistsException, HolderException {
        storeOwn(holder);
    }

    /** Replaces the stored holder of the given one's type with it. */
    public void updateHolder(Holder holder) throws HolderException {
        updateOwn(holder);
    }
}
