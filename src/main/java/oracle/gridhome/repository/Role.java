/*
 * Holds a role's name, which RoleFactory uses as its key, and the parent roles, held roles and
 * privileges that callers attach through setters after RoleFactory.buildRole creates it.
 */
package oracle.gridhome.repository;

import java.util.List;

/**
 * A role: privileges, and the roles it holds and is held by.
 */
public class Role extends Entity {
    private String m_roleName;
    private List<Role> m_parentRoles;
    private List<Role> m_roles;
    private List<Privilege> m_privileges;

    /**
     * Package-private, and no setter changes the name set here, so it stays the factory key for
     * the role's whole life.
     */
    Role(String roleName) {
        m_roleName = roleName;
    }

    public String getRoleName() {
        return m_roleName;
    }

    public void setParentRoles(List<Role> parentRoles) {
        m_parentRoles = parentRoles;
    }

    public void setRoles(List<Role> roles) {
        m_roles = roles;
    }

    public void setPrivileges(List<Privilege> privileges) {
        m_privileges = privileges;
    }
}
