package oracle.gridhome.repository;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import oracle.cluster.gridhome.GridHomeFactory;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;

/**
 * Persistence settings of the current repository schema. A schema is the file
 * <CRS_HOME>/mgmtdb/<SCHEMA>.json of the management database, and its password is kept in the
 * database's credential store, <CRS_HOME>/mgmtdb/credentials.properties.
 */
public class GHSPersistence {
    /** Property that holds the schema's file. */
    public static final String SCHEMA_FILE = "oracle.gridhome.repository.file";
    /** Property that holds the schema's password. */
    public static final String SCHEMA_PASSWORD = "oracle.gridhome.repository.password";

    /** The persistence unit name: the current schema's name. */
    public static String getPersistenceName() {
        return GridHomeFactory.getRHPSSchemaName();
    }

    /** The properties that locate the current schema. */
    public static Properties getPersistenceProperties() throws PersistenceException {
        return getPersistenceProperties(getPersistenceName());
    }

    /** The password of the current schema. */
    public static String getDBSchemaPassword() throws PersistenceException {
        return getPersistenceProperties().getProperty(SCHEMA_PASSWORD);
    }

    /**
     * The properties that locate the given schema: its file and password. The older versions'
     * GHSPersistence read theirs here too.
     */
    public static Properties getPersistenceProperties(String schema) throws PersistenceException {
        try {
            Path dir = Paths.get(new Util().getCRSHome(), "mgmtdb");
            Properties credentials = new Properties();
            Path store = dir.resolve("credentials.properties");
            if (Files.exists(store)) {
                try (Reader in = Files.newBufferedReader(store)) {
                    credentials.load(in);
                }
            }
            String password = credentials.getProperty(schema);
            if (password == null) {
                throw new PersistenceException("No password is stored for the schema " + schema);
            }
            Properties props = new Properties();
            props.setProperty(SCHEMA_FILE, dir.resolve(schema + ".json").toString());
            props.setProperty(SCHEMA_PASSWORD, password);
            return props;
        } catch (UtilException | IOException e) {
            throw new PersistenceException(e.getMessage());
        }
    }
}
