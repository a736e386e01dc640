package oracle.gridhome.storage;

import oracle.cluster.util.AlreadyExistsException;
import oracle.ops.mgmt.trace.Trace;

/**
 * The ACFS file system of an ASM volume.
 */
public class ACFS {
	private final oracle.cluster.asm.Volume m_volume;

	ACFS(oracle.cluster.asm.Volume volume) {
		m_volume = volume;
	}

	/** Makes the file system on the volume, for mounting at the given path. */
	public void create(String mountPath) throws GHStorageException {
		Trace.out("Making a file system on %s for %s",
				m_volume.getVolumeDevice(), mountPath);
		try {
			m_volume.makeFileSystem();
		} catch (AlreadyExistsException e) {
			throw new GHStorageException(e.getMessage());
		}
	}
}
