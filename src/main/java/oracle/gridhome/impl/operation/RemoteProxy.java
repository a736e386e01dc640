package oracle.gridhome.impl.operation;

/**
 * A client or peer server of the RHP server, at the address of its Site: the handlers it runs
 * for the server, named without the suffix of the site's kind (GHC for a client, PGHS for a peer).
 */
public final class RemoteProxy {
	/** The site's handlers. */
	public enum RemoteMethod {
		CREATE_FILESYSTEM("createFilesystem"),
		START_COPY_LISTENER("startCopyListener");

		final String m_handler;

		RemoteMethod(String handler) {
			m_handler = handler;
		}
	}

	private RemoteProxy() {
	}
}
