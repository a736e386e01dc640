/*
 * Stand-in for the node applications factory of the current home: a listener named N is
 * configured by the home's settings <n>.nodes, <n>.address and <n>.port (n being N in lower case,
 * such as mgmtlsnr.port).
 */
package oracle.cluster.nodeapps;

import java.util.Locale;

import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.util.NotExistsException;
import oracle.ops.mgmt.has.HomeState;

public class NodeAppsFactory {
    private final HomeState m_state = HomeState.current();

    private NodeAppsFactory() {
    }

    /** The factory of the current home. */
    public static NodeAppsFactory getInstance() throws SoftwareModuleException {
        return new NodeAppsFactory();
    }

    /** The listener of the given name; one without a port setting does not exist. */
    public Listener getListener(String name) throws NotExistsException {
        String prefix = name.toLowerCase(Locale.ROOT) + ".";
        if (m_state.get(prefix + "port") == null) {
            throw new NotExistsException("The listener " + name + " does not exist");
        }
        return new Listener(m_state, prefix);
    }
}
