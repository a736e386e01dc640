/*
 * Stand-in for the ASM and ACFS queries of the current home (CRS_HOME): its volumes and their
 * file systems (see Volume for the settings). All nodes are this machine.
 */
package oracle.cluster.asm;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import oracle.cluster.util.AlreadyExistsException;
import oracle.cluster.util.NotExistsException;
import oracle.ops.mgmt.has.HomeState;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;

public class ASMFactory {
    private final String m_home;

    private ASMFactory(String home) {
        m_home = home;
    }

    /** The factory of the current home. */
    public static ASMFactory getInstance() throws UtilException {
        return new ASMFactory(new Util().getCRSHome());
    }

    /** The volumes of the given name in the given disk group; every node has the same. */
    public List<Volume> getVolumes(String node, String volName, String dgName) {
        List<Volume> volumes = new ArrayList<>();
        for (Volume v : Volume.all(new HomeState(m_home))) {
            if (v.getName().equals(volName) && v.diskGroup().equals(dgName)) {
                volumes.add(v);
            }
        }
        return volumes;
    }

    /** The registered file system of a volume device. */
    public AsmClusterFileSystem getAsmClusterFileSystem(String device) throws NotExistsException {
        HomeState state = new HomeState(m_home);
        Volume volume = volume(state, device);
        if (state.get(volume.key("mount")) == null) {
            throw new NotExistsException("No file system is registered on " + device);
        }
        return new AsmClusterFileSystem(m_home, volume);
    }

    /** Registers the file system made on a volume device with its mount path, once (PRCA-1022). */
    public void addFileSystem(String device, String mountPath)
            throws AlreadyExistsException, NotExistsException {
        HomeState state = new HomeState(m_home);
        Volume volume = volume(state, device);
        if (!state.is(volume.key("fs"))) {
            throw new NotExistsException("The volume " + device + " has no ACFS file system");
        }
        if (state.get(volume.key("mount")) != null) {
            throw new AlreadyExistsException("PRCA-1022: The file system " + device
                    + " is already registered with the mount path " + state.get(volume.key("mount")));
        }
        state.set(volume.key("mount"), mountPath);
    }

    /** The mounted file system that holds a path. */
    public AsmClusterFileSystem findFileSystem(String path) throws NotExistsException {
        HomeState state = new HomeState(m_home);
        for (Volume v : Volume.all(state)) {
            if (state.is(v.key("mounted")) && Paths.get(path).startsWith(state.get(v.key("mount")))) {
                return new AsmClusterFileSystem(m_home, v);
            }
        }
        throw new NotExistsException("No mounted file system holds " + path);
    }

    private static Volume volume(HomeState state, String device) throws NotExistsException {
        for (Volume v : Volume.all(state)) {
            if (v.getVolumeDevice().equals(device)) {
                return v;
            }
        }
        throw new NotExistsException("The volume device " + device + " does not exist");
    }
}
