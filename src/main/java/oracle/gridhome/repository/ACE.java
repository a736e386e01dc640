package oracle.gridhome.repository;

import java.util.List;

/**
 * An access control entry: the privileges that a user or a role has on the entity holding it.
 */
public class ACE extends Entity {
    private String m_name;
    private ACEType m_aceType;
    private List<Privilege> m_privileges;

    ACE(String name) {
        m_name = name;
    }

    public void setACEType(ACEType aceType) {
        m_aceType = aceType;
    }

    public void setPrivileges(List<Privilege> privileges) {
        m_privileges = privileges;
    }
}
