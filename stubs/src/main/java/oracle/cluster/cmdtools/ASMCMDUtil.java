/*
 * Stand-in for the ASM command-line tool of a home: disk group DG is the folder <asm>/DG, where
 * asm is the home's asm setting, so the ASM path +DG/a/b is the file <asm>/DG/a/b.
 */
package oracle.cluster.cmdtools;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import oracle.ops.mgmt.has.HomeState;

public class ASMCMDUtil {
    private final HomeState m_state;

    /** The tool of the given home. */
    public ASMCMDUtil(String home) {
        m_state = new HomeState(home);
    }

    /** The local file of an ASM path of the given home: +DG/a/b is <asm>/DG/a/b. */
    public static Path asmFile(HomeState state, String asmPath) {
        return Paths.get(state.path("asm"), asmPath.substring(1));
    }

    /** Makes an ASM folder and its parents; an existing one is kept. */
    public void mkdir(String path) throws CmdToolUtilException {
        act(path, Files::createDirectories);
    }

    /** Removes an ASM file; a missing one is no error. */
    public void rm(String path) throws CmdToolUtilException {
        act(path, Files::deleteIfExists);
    }

    /** Copies an ASM file into a local folder. */
    public void cp(String path, String dir) throws CmdToolUtilException {
        act(path, file -> Files.copy(file, Paths.get(dir).resolve(file.getFileName()),
                StandardCopyOption.REPLACE_EXISTING));
    }

    /** Fails with ASMCMD-8002 when an ASM file does not exist. */
    public void checkASMFilePathExists(String path) throws CmdToolUtilException {
        if (!Files.exists(asmFile(m_state, path))) {
            throw new CmdToolUtilException("ASMCMD-8002: the ASM file " + path + " does not exist");
        }
    }

    private interface FileAction {
        void run(Path file) throws IOException;
    }

    private void act(String path, FileAction action) throws CmdToolUtilException {
        try {
            action.run(asmFile(m_state, path));
        } catch (IOException e) {
            throw new CmdToolUtilException(e.toString());
        }
    }
}
