/*
 * Stand-in for the Clusterware general utilities: a home is a sandbox when its sandbox setting
 * is true.
 */
package oracle.ops.util;

import oracle.ops.mgmt.has.HomeState;

public class Utils {
    /** Whether the current home is a sandbox for dry runs. */
    public static boolean isSandboxEnv() {
        return HomeState.current().is("sandbox");
    }
}
