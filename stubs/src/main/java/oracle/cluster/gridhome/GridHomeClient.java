/*
 * Stand-in for the RHP client resource of the current home (rhp=client).
 */
package oracle.cluster.gridhome;

import oracle.ops.mgmt.has.HomeState;

public class GridHomeClient extends GridHomeResource {
    GridHomeClient(HomeState state) {
        super(state);
    }
}
