/*
 * Stand-in for an ASM volume of a home: the home's asm.volumes lists them as DG/name/size, the
 * n-th (from 1) has the device /dev/asm/<name>-<n>, and the settings acfs.<device>.fs, .mount and
 * .mounted hold its ACFS file system: made, registered with its mount path, mounted.
 */
package oracle.cluster.asm;

import java.util.ArrayList;
import java.util.List;

import oracle.cluster.util.AlreadyExistsException;
import oracle.ops.mgmt.has.HomeState;

public class Volume {
    private final String m_home;
    private final String m_diskGroup;
    private final String m_name;
    private final int m_size;
    private final String m_device;

    private Volume(String home, String entry, int number) {
        String[] fields = entry.split("/");
        m_home = home;
        m_diskGroup = fields[0];
        m_name = fields[1];
        m_size = Integer.parseInt(fields[2]);
        m_device = "/dev/asm/" + m_name + "-" + number;
    }

    /** The volumes of a home. */
    static List<Volume> all(HomeState state) {
        List<String> entries = state.list("asm.volumes");
        List<Volume> volumes = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            volumes.add(new Volume(state.home(), entries.get(i), i + 1));
        }
        return volumes;
    }

    public String getName() {
        return m_name;
    }

    public String getVolumeDevice() {
        return m_device;
    }

    String diskGroup() {
        return m_diskGroup;
    }

    int size() {
        return m_size;
    }

    /** The setting of the given part of the volume's file system. */
    String key(String part) {
        return "acfs." + m_device + "." + part;
    }

    /** Makes the ACFS file system of the volume; a volume takes one (ACFS-01010). */
    public void makeFileSystem() throws AlreadyExistsException {
        HomeState state = new HomeState(m_home);
        if (state.is(key("fs"))) {
            throw new AlreadyExistsException("ACFS-01010: Volume " + m_device
                    + " already contains an ACFS file system");
        }
        state.set(key("fs"), "true");
    }
}
