/*
 * Stand-in for the end points of a listener: its TCP ports.
 */
package oracle.cluster.nodeapps;

public class Endpoints {
    private final int[] m_ports;

    Endpoints(int[] ports) {
        m_ports = ports;
    }

    public int[] getTCPPortArr() {
        return m_ports;
    }
}
