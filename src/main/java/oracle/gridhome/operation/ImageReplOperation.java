package oracle.gridhome.operation;

import oracle.gridhome.impl.operation.OperationException;

/**
 * Replication of images between the RHP server and its clients and peer servers.
 */
public interface ImageReplOperation {
	/** Replicates an image of the RHP server into this cluster. */
	String replicateImageFromGHS(String imageHomePath, String destMtPath) throws OperationException;

	/** Replicates an image home to a mount path of a client. */
	String replicateImageToClient(String clientName, String imageHomePath, String destMtPath)
			throws OperationException;

	/** Replicates an image, after its ancestors, to a client. */
	String replicateImageTree(String imageName, String clientName) throws OperationException;
}
