/*
 * Stand-in for the operating system groups of a database home.
 */
package oracle.cluster.database;

public enum OracleGroupsEnum {
    OSDBA,
    OSOPER,
    OSBACKUP,
    OSDG,
    OSKM,
    OSRAC
}
