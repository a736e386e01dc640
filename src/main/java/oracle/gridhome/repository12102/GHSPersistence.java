package oracle.gridhome.repository12102;

import java.util.Properties;

import oracle.cluster.gridhome.GridHomeFactory;
import oracle.ops.mgmt.cluster.Version;

/**
 * Persistence settings of the 12.1.0.2 repository schema, located as the current one's are.
 */
public class GHSPersistence {
    /** The persistence unit name: the 12.1.0.2 schema's name. */
    public static String getPersistenceName() {
        return GridHomeFactory.getRHPSSchemaName(Version.get12102Version());
    }

    /** The properties that locate the 12.1.0.2 schema. */
    public static Properties getPersistenceProperties() throws PersistenceException {
        try {
            return oracle.gridhome.repository.GHSPersistence.getPersistenceProperties(getPersistenceName());
        } catch (oracle.gridhome.repository.PersistenceException e) {
            throw new PersistenceException(e.getMessage());
        }
    }

    /** The password of the 12.1.0.2 schema. */
    public static String getDBSchemaPassword() throws PersistenceException {
        return getPersistenceProperties()
                .getProperty(oracle.gridhome.repository.GHSPersistence.SCHEMA_PASSWORD);
    }
}
