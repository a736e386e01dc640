package oracle.gridhome.repository;

import oracle.gridhome.impl.repository.AuditImpl;

/**
 * Fetches, builds, stores and updates audit records, keyed by internal ID. A failure of the
 * repository is reported as an AuditException.
 */
public class AuditFactory extends EntityFactory<Audit, AuditException> {
    private AuditFactory(Repository repository) {
        super(repository, "Audit", AuditImpl.class, Audit::getInternalID, AuditException::new);
    }

    /** The factory of the audit records of the given repository. */
    public static AuditFactory getInstance(Repository repository) throws AuditException {
        return new AuditFactory(repository);
    }

    /** The stored record of the given internal ID. */
    public Audit fetchInternalID(String internalID) throws EntityNotExistsException, AuditException {
        return fetchOwn(internalID);
    }

    /** A new, unstored record of the given internal ID. */
    public AuditImpl buildAudit(String internalID) {
        return new AuditImpl(internalID);
    }

    /** Stores a new record. */
    public void store(Audit audit) throws EntityAlreadyExistsException, AuditException {
        storeOwn(audit);
    }

    /** Replaces the stored record of the given one's internal ID with it. */
    public void update(Audit audit) throws AuditException {
        updateOwn(audit);
    }
}
