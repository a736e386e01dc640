/*
 * Stand-in for an ASM disk group: the folder <asm>/<name>, where asm is the home's asm setting.
 * Its size is the setting asm.<name>.size; its volumes are listed in asm.volumes (see Volume).
 */
package oracle.cluster.asm;

import java.util.List;

import oracle.cluster.util.AlreadyExistsException;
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

    /** The disk group's size less the sizes of its volumes. */
    public int getFreeSize() {
        String size = m_state.get("asm." + m_name + ".size");
        int free = size == null ? 0 : Integer.parseInt(size);
        for (Volume v : Volume.all(m_state)) {
            if (v.diskGroup().equals(m_name)) {
                free -= v.size();
            }
        }
        return free;
    }

    /** Creates a volume of the given size; its name is unique in the disk group. */
    public void createVolume(String name, int size) throws AlreadyExistsException {
        for (Volume v : Volume.all(m_state)) {
            if (v.diskGroup().equals(m_name) && v.getName().equals(name)) {
                throw new AlreadyExistsException("The volume " + name + " exists in the disk group " + m_name);
            }
        }
        List<String> volumes = m_state.list("asm.volumes");
        volumes.add(m_name + "/" + name + "/" + size);
        m_state.set("asm.volumes", String.join(",", volumes));
    }
}
