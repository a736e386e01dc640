package oracle.gridhome.storage;

/**
 * A disk group has too little free space for a volume.
 */
public class InsufficientSpaceException extends GHStorageException {
	/** An exception with the given message. */
	public InsufficientSpaceException(String message) {
		super(message);
	}
}
