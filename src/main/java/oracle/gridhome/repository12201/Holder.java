package oracle.gridhome.repository12201;

import java.util.List;

import oracle.gridhome.repository.Entity;
import oracle.gridhome.repository.HolderType;

/**
 * A holder of a 12.2.0.1 repository: the ACEs of one holder type.
 */
public class Holder extends Entity {
    private HolderType m_holderType;
    private List<ACE> m_aceList;

    public HolderType getHolderType() throws HolderException {
        return m_holderType;
    }

    public List<ACE> getACEList() {
        return m_aceList;
    }

    @Override
    public String toString() {
        return "Holder " + m_holderType;
    }
}
