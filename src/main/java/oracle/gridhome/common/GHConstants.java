package oracle.gridhome.common;

import java.io.File;

/**
 * Constants shared by the RHP operations.
 */
public final class GHConstants {
    /** Folder of the snapshots in an ACFS file system, relative to its mount path. */
    public static final String SNAPSHOT_PATH = ".ACFS" + File.separator + "snaps";
    /** The local folder for temporary files. */
    public static final String TMP_DIR = System.getProperty("java.io.tmpdir");

    private GHConstants() {
    }
}
