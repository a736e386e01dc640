/*
 * Stand-in for what the RHP server and client resources share: the storage path (rhp.storage)
 * and the disk groups (rhp.diskgroups) of the home's RHP configuration.
 */
package oracle.cluster.gridhome;

import java.util.ArrayList;
import java.util.List;

import oracle.cluster.asm.DiskGroup;
import oracle.ops.mgmt.has.HomeState;

public abstract class GridHomeResource {
    protected final HomeState m_state;

    protected GridHomeResource(HomeState state) {
        m_state = state;
    }

    /** The folder that holds the resource's storage. */
    public String getStoragePath() {
        return m_state.path("rhp.storage");
    }

    /** The resource's disk groups, the first one first. */
    public List<DiskGroup> diskGroups() {
        List<DiskGroup> dgs = new ArrayList<>();
        for (String name : m_state.list("rhp.diskgroups")) {
            dgs.add(new DiskGroup(m_state, name));
        }
        return dgs;
    }

    /** The resource's first disk group; null when it has none. */
    public DiskGroup diskGroup() {
        List<DiskGroup> dgs = diskGroups();
        return dgs.isEmpty() ? null : dgs.get(0);
    }
}
