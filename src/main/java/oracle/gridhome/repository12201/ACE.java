package oracle.gridhome.repository12201;

import java.util.List;

import oracle.gridhome.repository.ACEType;

/**
 * An access control entry of a 12.2.0.1 repository entity, read nested in it.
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
