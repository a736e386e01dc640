/*
 * Stand-in for the internal parameters that RHP operations pass between sites.
 */
package oracle.cluster.impl.gridhome.client;

public enum InternalParameter {
    ACFS_REPL_LSNR_HOST,
    ACFS_REPL_LSNR_PORT,
    ACFS_REPL_IMAGE_HOME,
    ACFS_REPL_DEST_MOUNT_PATH,
    BASE_IMAGE_NAME,
    CHKPT_NAME,
    CHKPT_PROPS,
    CHKPT_STATE,
    CLUSTERNAME,
    HOMEPATH,
    IMAGE_SIZE,
    IMAGE_TYPE,
    VERSION
}
