package oracle.gridhome.repository;

import java.util.List;

/**
 * The holder of one kind of entity: keeps the access control list for that kind.
 */
public class Holder extends Entity {
    private HolderType m_holderType;
    private List<ACE> m_aceList;

    Holder(HolderType holderType) {
        m_holderType = holderType;
    }

    public HolderType getHolderType() {
        return m_holderType;
    }

    public void setHolderType(HolderType holderType) {
        m_holderType = holderType;
    }

    public void setACEList(List<ACE> aceList) {
        m_aceList = aceList;
    }
}
