package oracle.gridhome.repository;

/**
 * Fetches, builds, stores and updates working copies, keyed by name.
 */
public class WorkingCopyFactory extends EntityFactory<WorkingCopy, WorkingCopyException> {
    private WorkingCopyFactory(Repository repository) {
        super(repository, "WorkingCopy", WorkingCopy.class, WorkingCopy::getWorkingCopyName, WorkingCopyException::new);
    }

    /** The factory of the working copies of the given repository. */
    public static WorkingCopyFactory getInstance(Repository repository) {
        return new WorkingCopyFactory(repository);
    }

    /** The stored working copy of the given name. */
    public WorkingCopy fetchWorkingCopy(String name)
            throws EntityNotExistsException, RepositoryException, WorkingCopyException {
        return fetchEntity(name);
    }

    /** A new, unstored working copy of the given name. */
    public WorkingCopy buildWorkingCopy(String name) {
        return new WorkingCopy(name);
    }

    /** Stores a new working copy. */
    public void storeWorkingCopy(WorkingCopy workingCopy)
            throws EntityAlreadyExistsException, RepositoryException, WorkingCopyException {
        storeEntity(workingCopy);
    }

    /** Replaces the stored working copy of the given one's name with it. */
    public void updateWorkingCopy(WorkingCopy workingCopy) throws EntityNotExistsException, RepositoryException {
        updateEntity(workingCopy);
    }
}
