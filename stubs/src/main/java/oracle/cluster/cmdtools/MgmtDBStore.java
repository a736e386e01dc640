/*
 * Stand-in helper for the management database of a home, the folder <home>/mgmtdb: one JSON
 * document per schema (<SCHEMA>.json), the directory objects (directories.properties, name=path; a
 * path starting with + is an ASM path, a relative one is taken from the home) and the credential
 * store (credentials.properties, schema=password). The dump, SQL and configuration
 * assistant stand-ins share it.
 */
package oracle.cluster.cmdtools;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.UUID;

import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.gridhome.GridHomeFactory;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.has.HomeState;

class MgmtDBStore {
    /** The schema user of 12.1.0.2. */
    static final String GHSUSER = GridHomeFactory.getRHPSSchemaName(Version.get12102Version());
    private static final String DIRECTORIES = "directories.properties";
    private static final String CREDENTIALS = "credentials.properties";

    private final HomeState m_state;
    private final Path m_dir;

    /** The management database of the given home; a home without one fails. */
    MgmtDBStore(String home) throws SoftwareModuleException {
        m_state = new HomeState(home);
        m_dir = Paths.get(home, "mgmtdb");
        if (!Files.isDirectory(m_dir)) {
            throw new SoftwareModuleException("The home " + home + " has no management database");
        }
    }

    /** The document of a schema. */
    Path schema(String schema) {
        return m_dir.resolve(schema + ".json");
    }

    /** The path of a directory object, a relative one taken from the home. */
    String dirPath(String name) throws CmdToolUtilException {
        String path = load(DIRECTORIES).getProperty(name);
        if (path == null) {
            throw new CmdToolUtilException("The directory object " + name + " does not exist");
        }
        return path.startsWith("+") ? path : Paths.get(m_state.home()).resolve(path).toString();
    }

    /** The local folder of a directory object, an ASM path mapped to its disk group's folder. */
    Path dirFolder(String name) throws CmdToolUtilException {
        String path = dirPath(name);
        return path.startsWith("+") ? ASMCMDUtil.asmFile(m_state, path) : Paths.get(path);
    }

    /** Creates or changes a directory object. */
    void setDir(String name, String path) throws CmdToolUtilException {
        Properties dirs = load(DIRECTORIES);
        dirs.setProperty(name, path);
        store(DIRECTORIES, dirs);
    }

    /**
     * Creates a schema as an empty document when absent, and stores a password for it when the
     * credential store has none: the given one, or a generated one for null.
     */
    void ensureSchema(String schema, String password) throws CmdToolUtilException {
        try {
            if (!Files.exists(schema(schema))) {
                Files.writeString(schema(schema), "{}");
            }
        } catch (IOException e) {
            throw new CmdToolUtilException(e.toString());
        }
        Properties credentials = load(CREDENTIALS);
        if (credentials.getProperty(schema) == null) {
            credentials.setProperty(schema, password != null ? password : UUID.randomUUID().toString());
            store(CREDENTIALS, credentials);
        }
    }

    private Properties load(String file) throws CmdToolUtilException {
        Properties props = new Properties();
        if (Files.exists(m_dir.resolve(file))) {
            try (Reader in = Files.newBufferedReader(m_dir.resolve(file))) {
                props.load(in);
            } catch (IOException e) {
                throw new CmdToolUtilException(e.toString());
            }
        }
        return props;
    }

    private void store(String file, Properties props) throws CmdToolUtilException {
        try (Writer out = Files.newBufferedWriter(m_dir.resolve(file))) {
            props.store(out, null);
        } catch (IOException e) {
            throw new CmdToolUtilException(e.toString());
        }
    }
}
