package oracle.gridhome.resources;

/**
 * IDs of the PrGr messages, the progress and failures of the repository export, import and
 * upgrade. Each constant's name is its key in PrGr.properties.
 */
public enum PrGrMsgID {
    GATHERING_INFO,
    DATAPMP_SETUP,
    EXPORTING,
    IMPORTING,
    EXP_IMP_FAILED,
    UPG_FAILED,
    UPG_INVALID_VER,
    UPG_RHPS_RUNNING;

    /** The facility whose bundle holds these messages. */
    public static final String facility = "PrGr";
}
