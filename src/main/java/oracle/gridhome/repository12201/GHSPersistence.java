package oracle.gridhome.repository12201;

import java.util.Properties;

import oracle.cluster.gridhome.GridHomeFactory;
import oracle.gridhome.repository.PersistenceException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;

/**
 * Persistence settings of the 12.2.0.1 repository schema, located as the current one's are.
 */
public class GHSPersistence {
    /** The persistence unit name: the 12.2.0.1 schema's name. */
    public static String getPersistenceName() throws ConfigurationException {
        return GridHomeFactory.getRHPSSchemaName(Version.getVersion("12.2.0.1.0"));
    }

    /** The properties that locate the 12.2.0.1 schema. */
    public static Properties getPersistenceProperties() throws ConfigurationException, PersistenceException {
        return oracle.gridhome.repository.GHSPersistence.getPersistenceProperties(getPersistenceName());
    }
}
