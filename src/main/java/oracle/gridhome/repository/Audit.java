/*
 * Holds the fields of one audit record. The internal ID given to the protected constructor is the
 * key that AuditFactory stores and fetches by, and the other fields are set one at a time before a
 * store or update.
 */
package oracle.gridhome.repository;

import java.util.Date;
import java.util.Map;

/**
 * An audit record of one command: what ran, for whom, where, and how it ended. Records are keyed
 * by their internal ID.
 */
public abstract class Audit extends Entity {
    private String m_internalID;
    private String m_operation;
    private String m_entity;
    private String m_cli;
    private String m_user;
    private String m_nodeName;
    private String m_client;
    private String m_exitValue;
    private Date m_dateEnd;
    private Map<String, String> m_cliArgs;

    protected Audit(String internalID) {
        m_internalID = internalID;
    }

    /**
     * AuditFactory hands this to the repository as the key, which must be neither null nor empty.
     */
    public String getInternalID() {
        return m_internalID;
    }

    public void setOperation(String operation) {
        m_operation = operation;
    }

    public void setEntity(String entity) {
        m_entity = entity;
    }

    public void setCli(String cli) {
        m_cli = cli;
    }

    public void setUser(String user) {
        m_user = user;
    }

    public void setNodeName(String nodeName) {
        m_nodeName = nodeName;
    }

    public void setClient(String client) {
        m_client = client;
    }

    public void setExitValue(String exitValue) {
        m_exitValue = exitValue;
    }

    public void setDateEnd(Date dateEnd) {
        m_dateEnd = dateEnd;
    }

    /**
     * Keeps the caller's map itself, so later changes to that map show in this record.
     */
    public void setCliArgs(Map<String, String> cliArgs) {
        m_cliArgs = cliArgs;
    }
}
