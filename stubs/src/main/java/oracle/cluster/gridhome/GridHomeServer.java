/*
 * Stand-in for the RHP server resource of the current home (rhp=server): running and local are
 * the settings rhp.running and rhp.local; start sets rhp.running.
 */
package oracle.cluster.gridhome;

import oracle.cluster.util.AlreadyRunningException;
import oracle.ops.mgmt.has.HomeState;

public class GridHomeServer extends GridHomeResource {
    GridHomeServer(HomeState state) {
        super(state);
    }

    /** Whether the server runs. */
    public boolean isRunning() throws GridHomeServerException {
        return m_state.is("rhp.running");
    }

    /** Whether the server is local, with its repository outside the management database. */
    public boolean isLocalRHPS() {
        return m_state.is("rhp.local");
    }

    /** Starts the server. */
    public void start() throws AlreadyRunningException, GridHomeServerException {
        if (isRunning()) {
            throw new AlreadyRunningException("The RHP server is already running");
        }
        m_state.set("rhp.running", "true");
    }

    /** Records whether the server holds an image. */
    public void setImageExists(boolean exists) throws GridHomeServerException {
        m_state.set("rhp.imageexists", String.valueOf(exists));
    }
}
