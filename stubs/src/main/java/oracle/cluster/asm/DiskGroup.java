/*
 * Stand-in for an ASM disk group: the folder <asm>/<name>, where asm is the home's asm setting.
 */
package oracle.cluster.asm;

import oracle.ops.mgmt.has.HomeState;

public class DiskGroup {
    private final HomeState m_state;
    private final String m_name;

    /** The disk group of the given name in the given home. */
    public DiskGroup(HomeState state, String name) {
        m_state = state;
        m_name = name;
    }

    /** The disk group's name. */
    public String getUserAssignedName() {
        return m_name;
    }
}
