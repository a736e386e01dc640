/*
 * Picks the site's role when built: it tries to get an RHP server with its repository and falls
 * back to an RHP client on NotExistsException. BaseOperationImpl copies these fields and resolves
 * its checkpoint files in m_ckptDir.
 */
package oracle.gridhome.impl.operation;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.gridhome.GridHomeClient;
import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.gridhome.GridHomeServer;
import oracle.cluster.util.NotExistsException;
import oracle.cluster.verification.InvalidPathException;
import oracle.cluster.verification.VerificationException;
import oracle.gridhome.repository.GHSPersistence;
import oracle.gridhome.repository.PersistenceException;
import oracle.gridhome.repository.Repository;
import oracle.gridhome.repository.RepositoryFactory;
import oracle.gridhome.repository.RepositoryFactoryException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;

/**
 * What the operations of the current home's site share: its role, an RHP server with its
 * repository or an RHP client, and the folder of its checkpoints.
 */
public class GHOperationCommonImpl {
	/**
	 * Set only on the server path; it stays null on a client.
	 */
	Repository m_repository;
	GridHomeServer m_ghs;
	/**
	 * Set only when the server lookup raises NotExistsException, so isGHC sees a non-null value
	 * only on a client site.
	 */
	GridHomeClient m_ghc;
	final Path m_ckptDir;

	GHOperationCommonImpl() throws SoftwareModuleException,
			NotExistsException, UtilException, RepositoryFactoryException,
			PersistenceException {
		// Each checkpoint is one <CHKPT_NAME>.properties file in this folder.
		m_ckptDir = Paths.get(new Util().getCRSHome(), "checkpoints");
		GridHomeFactory factory = GridHomeFactory.getInstance();
		try {
			m_ghs = factory.getGridHomeServer();
			m_repository = RepositoryFactory.getInstance(
					GHSPersistence.getPersistenceName(),
					GHSPersistence.getPersistenceProperties()).getRepository();
		} catch (NotExistsException e) {
			m_ghc = factory.getGridHomeClient();
		}
	}

	/** The size in KB (rounded up) of the files in a folder and below it. */
	public int getDirSize(String path) throws InvalidPathException,
			VerificationException {
		Path dir = Paths.get(path);
		if (!Files.isDirectory(dir))
			throw new InvalidPathException("The folder " + path
					+ " does not exist");
		try (Stream<Path> files = Files.walk(dir)) {
			long bytes = files.filter(Files::isRegularFile)
					.mapToLong(f -> f.toFile().length()).sum();
			// Rounds up to whole KB: 1 byte gives (1+1023)/1024 = 1, 1024 bytes give 1, 1025 give
			// 2, and no files give 0.
			return (int) ((bytes + 1023) / 1024);
		} catch (IOException | UncheckedIOException e) {
			// Files.walk reports errors met while walking as UncheckedIOException inside the
			// stream, so both kinds are caught.
			throw new VerificationException(e.toString());
		}
	}
}
