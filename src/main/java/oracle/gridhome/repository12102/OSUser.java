package oracle.gridhome.repository12102;

import java.util.List;

import oracle.gridhome.repository.Entity;

/**
 * An operating system user of a 12.1.0.2 repository and the roles it holds.
 */
public class OSUser extends Entity {
    private String m_userName;
    private boolean m_builtIn;
    private List<Role> m_roles;

    public String getUserName() {
        return m_userName;
    }

    public boolean isBuiltIn() {
        return m_builtIn;
    }

    public List<Role> getRoles() throws OSUserException {
        return m_roles;
    }

    @Override
    public String toString() {
        return "OSUser " + m_userName;
    }
}
