package oracle.gridhome.impl.repository12201;

import oracle.gridhome.repository12201.Audit;

/**
 * An audit record of a 12.2.0.1 repository with its internal ID, the key of audits.
 */
public class AuditImpl extends Audit {
    private String m_internalID;

    public String getInternalID() {
        return m_internalID;
    }

    @Override
    public String toString() {
        return "Audit " + m_internalID;
    }
}
