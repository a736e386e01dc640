/*
 * Stand-in for a cluster node, known by its name.
 */
package oracle.cluster.server;

public class Node {
    private final String m_name;

    /** The node of the given name. */
    public Node(String name) {
        m_name = name;
    }

    public String getName() {
        return m_name;
    }
}
