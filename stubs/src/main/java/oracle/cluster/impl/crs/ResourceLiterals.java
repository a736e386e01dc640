/*
 * Stand-in for the Clusterware resource literals: names and separators, each given by toString.
 */
package oracle.cluster.impl.crs;

import java.io.File;

public enum ResourceLiterals {
    AT("@"),
    LINESEP(System.lineSeparator()),
    MGMTDB_INST_NAME("-MGMTDB"),
    MGMTLSNR("MGMTLSNR"),
    PATHSEP(File.separator),
    PLUS("+");

    private final String m_value;

    ResourceLiterals(String value) {
        m_value = value;
    }

    @Override
    public String toString() {
        return m_value;
    }
}
