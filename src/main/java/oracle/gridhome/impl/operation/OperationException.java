package oracle.gridhome.impl.operation;

/**
 * A failed RHP operation; at a site's operation server it becomes a failed result.
 */
public class OperationException extends Exception {
	/** An exception with the given message. */
	public OperationException(String message) {
		super(message);
	}

	/** The failure that the given one caused, with its message. */
	public OperationException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
