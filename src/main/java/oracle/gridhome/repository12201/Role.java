package oracle.gridhome.repository12201;

import java.util.List;

import oracle.gridhome.repository.Entity;

/**
 * A role of a 12.2.0.1 repository: its parent roles, the roles it holds and its privileges.
 */
public class Role extends Entity {
    private String m_roleName;
    private List<Role> m_parentRoles;
    private List<Role> m_roles;
    private List<Privilege> m_privileges;

    public String getRoleName() {
        return m_roleName;
    }

    public List<Role> getParentRoles() throws RoleException {
        return m_parentRoles;
    }

    public List<Role> getRoles() {
        return m_roles;
    }

    public List<Privilege> getPrivileges() throws ACEException {
        return m_privileges;
    }

    @Override
    public String toString() {
        return "Role " + m_roleName;
    }
}
