package oracle.gridhome.impl.operation;

/**
 * The RHP server of a client, at the client's rhp.server address: the handlers it runs for the
 * client.
 */
public final class ServerProxy {
	/** The server's handlers. */
	public enum ServerMethod {
		REPL_ACFS_SERVER_IMAGE("replACFSServerImageGHS");

		final String m_handler;

		ServerMethod(String handler) {
			m_handler = handler;
		}
	}

	private ServerProxy() {
	}
}
