package oracle.gridhome.impl.repository;

import oracle.gridhome.repository.Audit;

/**
 * The audit record that the store keeps: an Audit with its numeric id.
 */
public class AuditImpl extends Audit {
    private int m_id;

    /** A new record of the given internal ID. */
    public AuditImpl(String internalID) {
        super(internalID);
    }

    public void setId(int id) {
        m_id = id;
    }
}
