package oracle.gridhome.storage;

import oracle.cluster.asm.DiskGroup;

/**
 * Gives the storage objects of the images: volumes, ACFS file systems and their replication.
 */
public class GHStorageFactory {
	private GHStorageFactory() {
	}

	/** The factory. */
	public static GHStorageFactory getInstance() {
		return new GHStorageFactory();
	}

	/** The volume of the given name in a disk group. */
	public Volume getVolume(DiskGroup diskGroup, String volName) {
		return new Volume(diskGroup, volName);
	}

	/** The ACFS file system of an ASM volume. */
	public ACFS getACFS(oracle.cluster.asm.Volume volume) {
		return new ACFS(volume);
	}

	/** The replication of ACFS file systems. */
	public ACFSRepl getACFSRepl() {
		return new ACFSRepl();
	}
}
