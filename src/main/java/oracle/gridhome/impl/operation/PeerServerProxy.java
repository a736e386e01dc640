package oracle.gridhome.impl.operation;

/**
 * A peer server of the RHP server, at the address of its Site: the handlers it runs for the
 * server, named without the peer's suffix PGHS.
 */
public final class PeerServerProxy {
	/** The peer's handlers. */
	public enum PeerServerMethod {
		STORE_IMAGE("storeImage"),
		UPDATE_IMAGE("updateImage");

		final String m_handler;

		PeerServerMethod(String handler) {
			m_handler = handler;
		}
	}

	private PeerServerProxy() {
	}
}
