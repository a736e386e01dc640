package oracle.gridhome.storage;

import oracle.cluster.asm.DiskGroup;
import oracle.cluster.util.AlreadyExistsException;
import oracle.ops.mgmt.trace.Trace;

/**
 * An ASM volume for image storage, made in a disk group.
 */
public class Volume {
	private final DiskGroup m_diskGroup;
	private final String m_name;

	Volume(DiskGroup diskGroup, String name) {
		m_diskGroup = diskGroup;
		m_name = name;
	}

	/**
	 * Creates the volume with the given size; the disk group must have that much free space and
	 * no volume of the same name.
	 */
	public void create(int size) throws InsufficientSpaceException,
			AlreadyExistsException {
		int free = m_diskGroup.getFreeSize();
		Trace.out("Disk group %s has %d free", m_diskGroup.getUserAssignedName(), free);
		if (size > free)
			throw new InsufficientSpaceException("Insufficient space in disk group "
					+ m_diskGroup.getUserAssignedName() + " for volume " + m_name
					+ ": " + size + " needed, " + free + " free");
		m_diskGroup.createVolume(m_name, size);
	}
}
