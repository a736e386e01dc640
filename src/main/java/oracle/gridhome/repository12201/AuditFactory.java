package oracle.gridhome.repository12201;

import java.util.List;

import oracle.gridhome.impl.repository12201.AuditImpl;

/**
 * Reads the audits of a 12.2.0.1 repository.
 */
public class AuditFactory {
    private final Repository m_repos;

    private AuditFactory(Repository repos) {
        m_repos = repos;
    }

    /** The factory of the given repository's audits. */
    public static AuditFactory getInstance(Repository repos) {
        return new AuditFactory(repos);
    }

    /** All audits of the repository. */
    public List<Audit> fetchAll() throws AuditException, RepositoryException {
        return m_repos.fetchAll("Audit", AuditImpl.class);
    }
}
