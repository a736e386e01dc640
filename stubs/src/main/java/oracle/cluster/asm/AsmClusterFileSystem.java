/*
 * Stand-in for a registered ACFS file system of a home (see Volume for its settings): mounting
 * makes its mount path a folder that holds .ACFS/repl/ready.
 */
package oracle.cluster.asm;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.util.AlreadyRunningException;
import oracle.ops.mgmt.has.HomeState;

public class AsmClusterFileSystem {
    private final String m_home;
    private final Volume m_volume;

    AsmClusterFileSystem(String home, Volume volume) {
        m_home = home;
        m_volume = volume;
    }

    /** Mounts the file system at its mount path. */
    public void start() throws AlreadyRunningException, SoftwareModuleException {
        HomeState state = new HomeState(m_home);
        if (state.is(m_volume.key("mounted"))) {
            throw new AlreadyRunningException("The file system of " + m_volume.getVolumeDevice()
                    + " is already mounted");
        }
        try {
            Files.createDirectories(Paths.get(state.get(m_volume.key("mount")), ".ACFS", "repl", "ready"));
        } catch (IOException e) {
            throw new SoftwareModuleException(e.toString());
        }
        state.set(m_volume.key("mounted"), "true");
    }

    public String getDiskGroup() {
        return m_volume.diskGroup();
    }

    public String getVolumeName() {
        return m_volume.getName();
    }
}
