package oracle.gridhome.storage;

import oracle.gridhome.common.GHCommonException;

/**
 * A failure of the image storage: volumes, file systems and their replication.
 */
public class GHStorageException extends GHCommonException {
	/** An exception with the given message. */
	public GHStorageException(String message) {
		super(message);
	}
}
