package oracle.gridhome.impl.operation;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import oracle.cluster.asm.ASMFactory;
import oracle.cluster.asm.AsmClusterFileSystem;
import oracle.cluster.gridhome.GridHomeClient;
import oracle.cluster.gridhome.GridHomeServer;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.ImageException;
import oracle.gridhome.repository.ImageFactory;
import oracle.gridhome.repository.Repository;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.Site;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.gridhome.repository.SiteType;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nls.MessageBundle;

/**
 * What every RHP operation has: its parameters and arguments (name=value pairs, which travel
 * between sites as comma-separated lists), the services of its site, its messages and
 * checkpoints, and its calls to the handlers of other sites.
 */
public abstract class BaseOperationImpl {
	/** Joins the parts of internal names. */
	protected static final String UNDERSCORE = "_";

	protected final Repository m_repository;
	protected final GridHomeServer m_ghs;
	protected final GridHomeClient m_ghc;
	protected final MessageBundle m_msgBndl;
	protected final GHOperationCommonImpl m_serverCommon;
	private final Map<String, String> m_params;
	private final Map<String, String> m_args;

	BaseOperationImpl(GHOperationCommonImpl ghOpCommImpl,
			MessageBundle msgBndl, String params, String args)
			throws OperationException {
		m_serverCommon = ghOpCommImpl;
		m_repository = ghOpCommImpl.m_repository;
		m_ghs = ghOpCommImpl.m_ghs;
		m_ghc = ghOpCommImpl.m_ghc;
		m_msgBndl = msgBndl;
		m_params = parse(params);
		m_args = parse(args);
	}

	private static Map<String, String> parse(String list)
			throws OperationException {
		Map<String, String> values = new LinkedHashMap<>();
		for (String pair : list.split(",")) {
			if (pair.isEmpty())
				continue;
			String[] value = pair.split("=", 2);
			if (value.length < 2)
				throw new OperationException("Not a name=value pair: " + pair);
			values.put(value[0], value[1]);
		}
		return values;
	}

	private static String format(Map<String, String> values) {
		return values.entrySet().stream()
				.map(e -> e.getKey() + "=" + e.getValue())
				.collect(Collectors.joining(","));
	}

	protected void setParameter(String name, String value) {
		m_params.put(name, value);
	}

	protected void removeParameter(String name) {
		m_params.remove(name);
	}

	protected String getParamValue(String name) {
		return m_params.get(name);
	}

	protected String getArgValue(String name) {
		return m_args.get(name);
	}

	/** Shows a message of the operation in the output of the site that runs it. */
	protected void writeMessage(String message) {
		System.out.println(message);
	}

	/** Whether the site is an RHP client. */
	protected boolean isGHC() {
		return m_ghc != null;
	}

	/** The name of an image as used in file names: image_<name>, each non-word character an underscore. */
	protected String getInternalName(String name, boolean isImage) {
		return "image" + UNDERSCORE + name.replaceAll("\\W", UNDERSCORE);
	}

	/** The ID of a user of a site. */
	protected String getClientID(String userName, String siteName) {
		return userName + "@" + siteName;
	}

	/** Whether the image stands complete for the client: image@client. */
	protected boolean isImageReplicated(String imageName, String clientName)
			throws OperationException {
		try {
			return ImageFactory.getInstance(m_repository)
					.fetchImage(imageName + "@" + clientName).isComplete();
		} catch (EntityNotExistsException e) {
			return false;
		} catch (ImageException | RepositoryException e) {
			throw new OperationException(e);
		}
	}

	/** The mounted ACFS file system that holds a path. */
	protected AsmClusterFileSystem findACFS(String path) throws UtilException,
			NotExistsException {
		return ASMFactory.getInstance().findFileSystem(path);
	}

	/**
	 * Answers the state of a step of the checkpoint named by CHKPT_NAME, recording its start:
	 * "FALSE" until the step succeeds, then "TRUE".
	 */
	protected String writeCkptStart(String step) throws OperationException {
		String state = checkpoint(step, null);
		return state != null ? state : checkpoint(step, "FALSE");
	}

	protected void writeCkptSuc(String step) throws OperationException {
		checkpoint(step, "TRUE");
	}

	/** Keeps the CHKPT_STATE value under the CHKPT_PROPS key of a step. */
	protected void writeGHCheckpointPropertyData(String step)
			throws OperationException {
		checkpoint(step + "." + getParamValue(InternalParameter.CHKPT_PROPS.toString()),
				getParamValue(InternalParameter.CHKPT_STATE.toString()));
	}

	/** The value kept under the CHKPT_PROPS key of a step. */
	protected String readGHCheckpointPropertyData(String step)
			throws OperationException {
		return checkpoint(step + "."
				+ getParamValue(InternalParameter.CHKPT_PROPS.toString()), null);
	}

	// Reads a key of the checkpoint, or sets it to a value that is not null.
	private String checkpoint(String key, String value) throws OperationException {
		Path file = m_serverCommon.m_ckptDir.resolve(getParamValue(InternalParameter.CHKPT_NAME
				.toString()) + ".properties");
		Properties ckpt = new Properties();
		try {
			if (Files.exists(file)) {
				try (Reader in = Files.newBufferedReader(file)) {
					ckpt.load(in);
				}
			}
			if (value != null) {
				ckpt.setProperty(key, value);
				Files.createDirectories(file.getParent());
				try (Writer out = Files.newBufferedWriter(file)) {
					ckpt.store(out, null);
				}
			}
		} catch (IOException e) {
			throw new OperationException(e);
		}
		return ckpt.getProperty(key);
	}

	/** Runs a handler of the client's server and answers its result. */
	protected String invokeRHPS(ServerProxy.ServerMethod method)
			throws OperationException {
		return send(m_ghc.getServer(), method.m_handler);
	}

	/** Runs a handler of a client or peer server and answers its result. */
	protected String invokeRemoteRHP(String siteName,
			RemoteProxy.RemoteMethod method) throws OperationException {
		return invokeSite(siteName, method.m_handler);
	}

	/** Runs a handler of a peer server and answers its result. */
	protected String invokePeerRHPS(String siteName,
			PeerServerProxy.PeerServerMethod method) throws OperationException {
		return invokeSite(siteName, method.m_handler);
	}

	// A peer server runs the PGHS handler of a method, a client the GHC one.
	private String invokeSite(String siteName, String handler)
			throws OperationException {
		try {
			Site site = SiteFactory.getInstance(m_repository).fetchSite(siteName);
			return send(site.getHostName() + ":" + site.getPort(), handler
					+ (site.getSiteType() == SiteType.PEERRHPS ? "PGHS" : "GHC"));
		} catch (SiteException | EntityNotExistsException | RepositoryException e) {
			throw new OperationException(e);
		}
	}

	private String send(String address, String handler) throws OperationException {
		try {
			return OperationServer.request(address, handler, format(m_params),
					format(m_args));
		} catch (IOException e) {
			throw new OperationException(e);
		}
	}
}
