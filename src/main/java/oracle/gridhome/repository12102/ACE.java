package oracle.gridhome.repository12102;

import java.util.List;

import oracle.gridhome.repository.ACEType;

/**
 * An access control entry of a 12.1.0.2 repository entity, read nested in it.
 */
public class ACE {
    private String m_name;
    private ACEType m_aceType;
    private List<Privilege> m_privileges;

    public String getName() {
        return m_name;
    }

    public ACEType getACEType() {
        return m_aceType;
    }

    public List<Privilege> getPrivileges() {
        return m_privileges;
    }
}
