package oracle.gridhome.repository12201;

import java.util.Date;
import java.util.Map;

import oracle.gridhome.repository.Entity;

/**
 * An audit record of a 12.2.0.1 repository: one command run against the RHPS.
 */
public abstract class Audit extends Entity {
    private String m_operation;
    private String m_entity;
    private String m_cli;
    private String m_user;
    private String m_nodeName;
    private String m_client;
    private String m_exitValue;
    private Date m_dateEnd;
    private int m_id;
    private Map<String, String> m_cliArgs;

    public String getOperation() {
        return m_operation;
    }

    public String getEntity() {
        return m_entity;
    }

    public String getCli() {
        return m_cli;
    }

    public String getUser() {
        return m_user;
    }

    public String getNodeName() {
        return m_nodeName;
    }

    public String getClient() {
        return m_client;
    }

    public String getExitValue() {
        return m_exitValue;
    }

    public Date getDateEnd() {
        return m_dateEnd;
    }

    public int getId() {
        return m_id;
    }

    /**
     * Returns the stored map itself, not a copy; callers must handle the declared AuditException.
     */
    public Map<String, String> getCliArgs() throws AuditException {
        return m_cliArgs;
    }
}
