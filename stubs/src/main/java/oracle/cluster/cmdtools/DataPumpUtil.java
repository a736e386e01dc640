/*
 * Stand-in for the export and import tools of a home's management database: a dump is
 * a copy of a schema's JSON document, written to or read from a directory object's folder.
 */
package oracle.cluster.cmdtools;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.cluster.common.SoftwareModuleException;
import oracle.ops.mgmt.has.HomeState;
import oracle.ops.mgmt.trace.Trace;

public class DataPumpUtil {
    private final HomeState m_state;
    private final MgmtDBStore m_db;
    private final boolean m_export;

    /** The export tool (export true) or the import tool of the given home. */
    public DataPumpUtil(String home, boolean export) throws SoftwareModuleException {
        m_state = new HomeState(home);
        m_db = new MgmtDBStore(home);
        m_export = export;
    }

    /**
     * Runs the tool and returns its output. args[0] is user@alias, where alias is an entry of
     * $TNS_ADMIN/tnsnames.ora (env) that must name the home's running listener and PDB while the
     * database runs (ORA-12514 otherwise); the other arguments are KEY=VALUE options, of which
     * SCHEMAS, DIRECTORY and DUMPFILE are used. The password on stdin is not checked.
     */
    public String runCmd(String[] args, String[] stdin, String[] env) throws CmdToolUtilException {
        String alias = args[0].substring(args[0].indexOf('@') + 1);
        String entry = "";
        try {
            for (String line : Files.readAllLines(Paths.get(options(env).get("TNS_ADMIN"), "tnsnames.ora"))) {
                if (line.startsWith(alias + "=")) {
                    entry = line;
                }
            }
        } catch (IOException e) {
            throw new CmdToolUtilException(e.toString());
        }
        String host = field(entry, "HOST");
        String port = field(entry, "PORT");
        String service = field(entry, "SERVICE_NAME");
        if (!m_state.is("mgmtdb.running") || m_state.list("mgmtlsnr.nodes").isEmpty()
                || !m_state.list("mgmtlsnr.port").contains(port)
                || !Objects.equals(m_state.get("mgmtdb.pdb"), service) || !isListenerHost(host)) {
            throw new CmdToolUtilException("ORA-12514: no listener at " + host + ":" + port
                    + " knows the service " + service);
        }

        Map<String, String> opts = options(args);
        String schema = opts.get("SCHEMAS");
        Path dump = m_db.dirFolder(opts.get("DIRECTORY")).resolve(opts.get("DUMPFILE"));
        try {
            Files.copy(m_export ? m_db.schema(schema) : dump, m_export ? dump : m_db.schema(schema),
                    StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new CmdToolUtilException(e.toString());
        }
        String out = String.format("Job %s of schema %s, dump file %s, successfully completed",
                m_export ? "export" : "import", schema, dump);
        Trace.out("%s", out);
        return out;
    }

    private static Map<String, String> options(String[] values) {
        Map<String, String> opts = new HashMap<>();
        for (String value : values) {
            String[] kv = value.split("=", 2);
            if (kv.length == 2) {
                opts.put(kv[0], kv[1]);
            }
        }
        return opts;
    }

    private static String field(String entry, String key) {
        Matcher m = Pattern.compile("\\(" + key + "=([^)]*)\\)").matcher(entry);
        return m.find() ? m.group(1) : null;
    }

    private boolean isListenerHost(String host) {
        try {
            return host != null && Arrays.asList(InetAddress.getAllByName(m_state.get("mgmtlsnr.address")))
                    .contains(InetAddress.getByName(host));
        } catch (UnknownHostException e) {
            return false;
        }
    }
}
