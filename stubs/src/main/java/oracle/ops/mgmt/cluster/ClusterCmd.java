/*
 * Stand-in for the Clusterware commands run on a node: every node is this machine, so they act
 * on local paths; a folder copied into may be an ASM path (+DG/...) of this machine's ASM, the
 * current home's.
 */
package oracle.ops.mgmt.cluster;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import oracle.cluster.cmdtools.ASMCMDUtil;
import oracle.ops.mgmt.has.HomeState;

public class ClusterCmd {
    /** Makes a folder and its parents on a node; an existing one is kept. */
    public void createDirInNode(String node, String dir) throws ClusterException {
        act(() -> Files.createDirectories(Paths.get(dir)));
    }

    /** Copies a local file into a folder of a node. */
    public void copyFileToNode(String file, String node, String dir) throws ClusterException {
        copy(file, dir);
    }

    /** Copies a file of a node into a local folder. */
    public void copyFileFromNode(String node, String file, String dir) throws ClusterException {
        copy(file, dir);
    }

    /** Removes a file of a node. */
    public void removeFileFromNode(String node, String file) throws ClusterException {
        act(() -> Files.delete(Paths.get(file)));
    }

    private static void copy(String file, String dir) throws ClusterException {
        Path from = Paths.get(file);
        Path to = dir.startsWith("+") ? ASMCMDUtil.asmFile(HomeState.current(), dir) : Paths.get(dir);
        act(() -> Files.copy(from, to.resolve(from.getFileName()), StandardCopyOption.REPLACE_EXISTING));
    }

    private interface FileAction {
        void run() throws IOException;
    }

    private static void act(FileAction action) throws ClusterException {
        try {
            action.run();
        } catch (IOException e) {
            throw new ClusterException(e.toString());
        }
    }
}
