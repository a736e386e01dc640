/*
 * Stand-in for the Clusterware command-line message IDs that the rhprepos usage uses; each
 * constant's name is its key in PrCg.properties.
 */
package oracle.cluster.resources;

/** IDs of the PrCg messages: the rhprepos usage texts. */
public enum PrCgMsgID {
    EXPORT_PURPOSE,
    EXPORT_USAGE,
    EXPFILE_OPT,
    IMPORT_PURPOSE,
    IMPORT_USAGE,
    IMPFILE_OPTION,
    UPG_PURPOSE,
    UPG_USAGE,
    FROMVER_OPTION;

    /** The facility whose bundle holds these messages. */
    public static final String facility = "PrCg";
}
