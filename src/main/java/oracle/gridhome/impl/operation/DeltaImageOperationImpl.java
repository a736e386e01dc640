/*
 * Replicates software images from this server to client or peer clusters by shipping ACFS
 * replication deltas between copy listeners. replicateImageTree walks an image's parent chain so
 * that ancestors are replicated first. A base image gets a new ACFS file system on the client,
 * made through a remote CREATE_FILESYSTEM call, and then a delta without a parent. A derived image
 * gets a delta applied on top of its parent's copy already on the client. The two sides exchange
 * state through the inherited parameter map (listener host and port, BASE_IMAGE_NAME, IMAGE_TYPE,
 * HOMEPATH, VERSION, checkpoint values), which the remote-side methods here read back. Each
 * replicated copy is also recorded locally under the name "<image>@<client>".
 */
package oracle.gridhome.impl.operation;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.asm.ASMFactory;
import oracle.cluster.asm.AsmClusterFileSystem;
import oracle.cluster.asm.DiskGroup;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.database.OracleGroupsEnum;
import oracle.cluster.deployment.ClusterwareInfo;
import oracle.cluster.gridhome.GridHomeServerException;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.install.InstallException;
import oracle.cluster.util.AlreadyExistsException;
import oracle.cluster.util.AlreadyRunningException;
import oracle.cluster.util.NotExistsException;
import oracle.cluster.verification.InvalidPathException;
import oracle.cluster.verification.ResultValuesUnavailableException;
import oracle.cluster.verification.VerificationException;
import oracle.gridhome.common.GHCommonException;
import oracle.gridhome.common.GHConstants;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.impl.common.SuperUserCmd;
import oracle.gridhome.operation.ImageReplOperation;
import oracle.gridhome.repository.ACE;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.ACEFactory;
import oracle.gridhome.repository.ACEType;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.BuiltInRoles;
import oracle.gridhome.repository.EntityAlreadyExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.Image;
import oracle.gridhome.repository.ImageException;
import oracle.gridhome.repository.ImageFactory;
import oracle.gridhome.repository.ImageState;
import oracle.gridhome.repository.ImageType;
import oracle.gridhome.repository.ImageTypeException;
import oracle.gridhome.repository.ImageTypeFactory;
import oracle.gridhome.repository.OSUser;
import oracle.gridhome.repository.OSUserException;
import oracle.gridhome.repository.OSUserFactory;
import oracle.gridhome.repository.Privilege;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.Site;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.gridhome.repository.SiteType;
import oracle.gridhome.storage.ACFS;
import oracle.gridhome.storage.ACFSRepl;
import oracle.gridhome.storage.GHStorageException;
import oracle.gridhome.storage.GHStorageFactory;
import oracle.gridhome.storage.InsufficientSpaceException;
import oracle.gridhome.storage.Volume;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class DeltaImageOperationImpl extends BaseOperationImpl implements
		ImageReplOperation {
	/**
	 * Only forwards its arguments to the base class; all state used below lives in the inherited
	 * parameter and argument maps.
	 */
	DeltaImageOperationImpl(GHOperationCommonImpl ghOpCommImpl,
			MessageBundle msgBndl, String params, String args)
			throws OperationException {
		super(ghOpCommImpl, msgBndl, params, args);
	}

	/**
	 * Replicate image to current cluster from RHPS
	 *
	 * @param imageHomePath
	 * @param destMtPath
	 * @return
	 * @throws OperationException
	 */
	@Override
	public String replicateImageFromGHS(String imageHomePath, String destMtPath)
			throws OperationException {
		// Opens a copy listener on this cluster and publishes its host, its port and the two paths
		// as parameters before calling the server. These are the same four parameters that
		// replACFSServerImageGHS reads.
		Trace.out("Caling replicate image from RHPS to current cluster");
		try {
			String port = this.internalStartCopyListener();
			String hostName = new Util().getLocalHostName();
			this.setParameter(
					InternalParameter.ACFS_REPL_LSNR_HOST.toString(), hostName);
			this.setParameter(
					InternalParameter.ACFS_REPL_LSNR_PORT.toString(), port);
			this.setParameter(
					InternalParameter.ACFS_REPL_IMAGE_HOME.toString(),
					imageHomePath);
			this.setParameter(
					InternalParameter.ACFS_REPL_DEST_MOUNT_PATH.toString(),
					destMtPath);

			// On failure the raw result is returned at once, and the four listener parameters stay
			// set.
			String retVal = invokeRHPS(ServerProxy.ServerMethod.REPL_ACFS_SERVER_IMAGE);
			GridHomeActionResult result = new GridHomeActionResult(retVal);
			if (!result.isSuccess())
				return retVal;

			// After successfully applying the delta image on the RHP server,
			// remove copy listener related attributes
			this.removeParameter(InternalParameter.ACFS_REPL_LSNR_HOST
					.toString());
			this.removeParameter(InternalParameter.ACFS_REPL_LSNR_PORT
					.toString());
			this.removeParameter(InternalParameter.ACFS_REPL_IMAGE_HOME
					.toString());
			this.removeParameter(InternalParameter.ACFS_REPL_DEST_MOUNT_PATH
					.toString());
			return GridHomeActionResult.genSuccessOutput();
		} catch (UtilException | GridHomeActionException e) {
			Trace.out("GridHomeActionException " + e.getMessage());
			throw new OperationException(e);
		}
	}

	/**
	 * Replicate image to the client
	 *
	 * @param clientName
	 * @param imageHomePath
	 * @param destMtPath
	 * @return
	 * @throws OperationException
	 */
	@Override
	public String replicateImageToClient(String clientName,
			String imageHomePath, String destMtPath) throws OperationException {
		// Passing a null parent path makes internalReplACFSServerImage use the applyDelta overload
		// without a parent, so this is a full, non-incremental replication.
		Trace.out("destMtPath = %s", destMtPath);
		return replicateImageToClient(clientName, imageHomePath, destMtPath,
				null, null, false);
	}

	/**
	 * replicate image to the client INC/BASE.
	 */
	public String replicateImageToClient(String clientName,
			String imageHomePath, String destMtPath, String parentImagePath,
			String parentImagePathAtClient, boolean isSnapOnSnap)
			throws OperationException {

		try {
			// The client starts its own listener, and its reply carries HOSTNAME and PORT return
			// values in the form built by startCopyListenerPGHS and startCopyListenerGHC. The
			// delta is then pushed from this side to that listener.
			String retVal = invokeRemoteRHP(clientName,
					RemoteProxy.RemoteMethod.START_COPY_LISTENER);
			GridHomeActionResult result = new GridHomeActionResult(retVal);
			if (!result.isSuccess())
				return retVal;
			Map<String, String> retArgs = result.getReturnValues();
			// The keys must match the "HOSTNAME=" and "PORT=" prefixes used when the reply was
			// built; a missing key yields null, which is passed on unchanged.
			String host = retArgs.get("HOSTNAME");
			String port = retArgs.get("PORT");
			this.internalReplACFSServerImage(host, port, imageHomePath,
					destMtPath, parentImagePath, parentImagePathAtClient,
					isSnapOnSnap);
		} catch (GridHomeActionException e) {
			Trace.out("GridHomeActionException " + e.getMessage());
			throw new OperationException(e);
		}
		// Success is reported only when applyDelta returned without throwing.
		return GridHomeActionResult.genSuccessOutput();
	}

	/**
	 * Start a copy listener on PGHS
	 *
	 * @return
	 * @throws OperationException
	 */
	public String startCopyListenerPGHS() throws OperationException {
		try {
			// Produces "HOSTNAME=<host>" and "PORT=<port>" return values, which
			// replicateImageToClient reads back on the calling side.
			String port = this.internalStartCopyListener();
			String hostName = new Util().getLocalHostName();
			Trace.out("host = %s and port = %s", hostName, port);
			return GridHomeActionResult.genSuccessRetValue("HOSTNAME="
					+ hostName, "PORT=" + port);
		} catch (UtilException e) {
			Trace.out("Failed to start copyListener " + e.getMessage());
			throw new OperationException(e);
		}
	}

	/**
	 * Start a copy listener on GHC
	 *
	 * @return
	 * @throws OperationException
	 */
	public String startCopyListenerGHC() throws OperationException {
		try {
			// Same steps as startCopyListenerPGHS; this variant serves the client-side dispatch.
			String port = this.internalStartCopyListener();
			String hostName = new Util().getLocalHostName();
			Trace.out("host = %s and port = %s", hostName, port);
			return GridHomeActionResult.genSuccessRetValue("HOSTNAME="
					+ hostName, "PORT=" + port);
		} catch (UtilException e) {
			Trace.out("Failed to start copyListener " + e.getMessage());
			throw new OperationException(e);
		}
	}

	/**
	 * The port is whatever setupCopyListener returns. Both storage failure types are wrapped in
	 * OperationException.
	 */
	private String internalStartCopyListener() throws OperationException {
		try {
			ACFSRepl fsrepl = GHStorageFactory.getInstance().getACFSRepl();
			return fsrepl.setupCopyListener();

		} catch (GHStorageException ge) {
			Trace.out("Failed to start copyListener " + ge.getMessage());
			throw new OperationException(ge);
		} catch (GHCommonException ge) {
			Trace.out("Failed to start copyListener " + ge.getMessage());
			throw new OperationException(ge);
		}
	}

	/**
	 * Execute replACFSServerImage action on RHPS
	 */
	public String replACFSServerImageGHS() throws OperationException {
		// Reads the four parameters that replicateImageFromGHS set on the calling cluster. The
		// parent arguments are always null, so the delta is applied without a parent.
		String host = this
				.getParamValue(InternalParameter.ACFS_REPL_LSNR_HOST.toString());
		String port = this
				.getParamValue(InternalParameter.ACFS_REPL_LSNR_PORT.toString());
		String imageHomePath = this
				.getParamValue(InternalParameter.ACFS_REPL_IMAGE_HOME
						.toString());
		String destMtPath = this
				.getParamValue(InternalParameter.ACFS_REPL_DEST_MOUNT_PATH
						.toString());

		Trace.out("host =%s, port =%s imageHomePath =%s destMtPath=%s", host,
				port, imageHomePath, destMtPath);
		this.internalReplACFSServerImage(host, port, imageHomePath, destMtPath,
				null, null, false);
		return GridHomeActionResult.genSuccessOutput();
	}

	/**
	 * The overload is chosen by parentImagePath alone: when it is null, parentImagePathAtClient
	 * and isSnapOnSnap are ignored. When it is not null, the incremental applyDelta gets both
	 * parent paths and the flag.
	 */
	private void internalReplACFSServerImage(String host, String port,
			String imageHomePath, String destMtPath, String parentImagePath,
			String parentImagePathAtClient, boolean isSnapOnSnap)
			throws OperationException {
		try {
			Trace.out("host =%s, port =%s, imageHomePath =%s, destMtPath=%s",
					host, port, imageHomePath, destMtPath);
			Trace.out(
					"parentImagePath =%s, parentImagePathAtClient =%s, isSnapOnSnap=%s",
					parentImagePath, parentImagePathAtClient, isSnapOnSnap);
			ACFSRepl fsrepl = GHStorageFactory.getInstance().getACFSRepl();
			if (null == parentImagePath) {
				fsrepl.applyDelta(host, port, imageHomePath, destMtPath);
			} else {
				fsrepl.applyDelta(host, port, imageHomePath, destMtPath,
						parentImagePath, parentImagePathAtClient, isSnapOnSnap);
			}
		} catch (GHStorageException ge) {
			Trace.out("Failed to replicate delta on the remote host "
					+ ge.getMessage());
			throw new OperationException(ge);
		} catch (GHCommonException ge) {
			Trace.out("Failed to replicate delta on the remote host "
					+ ge.getMessage());
			throw new OperationException(ge);
		}
	}

	public String replImageTreeGHS() throws OperationException {
		// The image comes from the IMAGE argument and the target cluster from the CLUSTERNAME
		// parameter.
		String imageName = this.getArgValue(GridHomeOption.IMAGE.toString());
		String clusterName = this
				.getParamValue(InternalParameter.CLUSTERNAME.toString());

		Trace.out("imageName =%s clientName=%s", imageName, clusterName);
		return this.replicateImageTree(imageName, clusterName);
	}

	/**
	 * Replicate INC/base image at the client cluster.
	 */
	@Override
	public String replicateImageTree(String imageName, String clientName)
			throws OperationException {
		// Recurses up the parent chain. Example: C derives from B, B from A, none replicated. For
		// C, parent B is recursed into; for B, parent A is recursed into. A is a base, so it goes
		// through replicateImageToClientBase, then B and C each go through
		// replicateImageToClientInc. An image already replicated returns plain success.
		String retVal = GridHomeActionResult.genSuccessOutput();
		if (!isImageReplicated(imageName, clientName)) {
			// A name missing from the repository counts as not derived here, so it goes down the
			// base path, where fetchImage then throws.
			if (this.isImageDerived(imageName)) {
				String parentImage = this.getParentImage(imageName);

				// replicate Parent image at client cluster if not replicated
				// earlier
				if (!isImageReplicated(parentImage, clientName)) {
					// The parent is recorded as BASE_IMAGE_NAME so that internalCreateFS names the
					// mount path, and a peer's storeImagePGHS and updateImagePGHS the image record,
					// after it rather than after the IMAGE argument.
					this.setParameter(
							InternalParameter.BASE_IMAGE_NAME.toString(),
							parentImage);
					// BASE_IMAGE_NAME is overwritten at each recursion level, so in the example
					// above it holds A when the base path runs.
					retVal = this.replicateImageTree(parentImage, clientName);

					try {
						GridHomeActionResult result = new GridHomeActionResult(
								retVal);
						// A failed ancestor stops the whole tree, and the child is not attempted.
						if (!result.isSuccess())
							return retVal;
					} catch (GridHomeActionException e) {
						Trace.out("GridHomeActionException " + e.getMessage());
						throw new OperationException(e);
					}
				}
				retVal = this.replicateImageToClientInc(imageName,
						parentImage, clientName);
			} else { // imageName is base image
				retVal = this.replicateImageToClientBase(imageName, clientName);
			}
		}
		return retVal;
	}

	/**
	 * Returns the previous image name, or null for a base image. Unlike isImageDerived, a missing
	 * image is an error here.
	 */
	private String getParentImage(String imageName) throws OperationException {
		String parentImage = null;
		try {
			ImageFactory ifact = ImageFactory.getInstance(m_repository);
			// Fetch the image
			Image im = ifact.fetchImage(imageName);
			parentImage = im.getPrevImage();

		} catch (EntityNotExistsException | ImageException | RepositoryException e) {
			throw new OperationException(e);
		}
		return parentImage;
	}

	/**
	 * An image is derived when its previous image is set; a missing image yields false instead of
	 * an exception.
	 */
	private boolean isImageDerived(String imageName) throws OperationException {
		boolean isImageDerived = false;
		try {
			ImageFactory ifact = ImageFactory.getInstance(m_repository);
			// Fetch the image
			Image im = ifact.fetchImage(imageName);
			if (im.getPrevImage() != null)
				isImageDerived = true;
		} catch (EntityNotExistsException ne) {
			isImageDerived = false;
		} catch (ImageException | RepositoryException e) {
			throw new OperationException(e);
		}
		return isImageDerived;
	}

	/**
	 * Initiate replicate image BASE at the local site and replicate it.
	 *
	 * @param imageName
	 * @param clientName
	 * @return
	 * @throws OperationException
	 */
	private String replicateImageToClientBase(String imageName,
			String clientName) throws OperationException {
		// The order matters. First the client file system is created and its mount path returned.
		// Next the local "<image>@<client>" record is made, and a peer server stores its own
		// record. Only then is data copied. The home path and version are recorded afterwards,
		// locally first and then on a peer.
		String retVal = null;
		try {
			// imageName = h18a
			// clientName = peerRHPS

			this.writeMessage(m_msgBndl.getMessage("1867", false,
					new Object[] { imageName }));
			retVal = this.createBaseFS(imageName, clientName);
			GridHomeActionResult result = new GridHomeActionResult(retVal);
			if (!result.isSuccess())
				return retVal;

			Map<String, String> retArgs = result.getReturnValues();
			// "mntPath" is the key internalCreateFS puts in its success return value.
			String mntPath = retArgs.get("mntPath");
			Trace.out("Mount Path = %s", mntPath);

			// store a copy in repository at the client (if not exists)
			Image storeImg = this.storeImage(imageName, clientName);

			// retreive the image from local repository
			ImageFactory ifact = ImageFactory.getInstance(m_repository);
			Image im = ifact.fetchImage(imageName);
			// IMAGE_TYPE is set before the peer STORE_IMAGE call because storeImagePGHS reads the
			// type from this parameter.
			this.setParameter(InternalParameter.IMAGE_TYPE.toString(), im
					.getImageType().toString());
			// check if client is peers RHPs
			SiteFactory sfact = SiteFactory.getInstance(m_repository);
			Site siteOb = sfact.fetchSite(clientName);
			// Peer repository calls are made only when the client site is of type PEERRHPS; other
			// clients get just the data copy.
			if (siteOb.getSiteType() == SiteType.PEERRHPS) {
				String retValue = this.invokePeerRHPS(clientName,
						PeerServerProxy.PeerServerMethod.STORE_IMAGE);
				GridHomeActionResult res = new GridHomeActionResult(retValue);
				if (!res.isSuccess())
					return retValue;
			}// isPeerRHPS

			// Copies the server's home into the client mount path with no parent, so the delta is
			// a full one.
			retVal = this.replicateImageToClient(clientName, im.getHomePath(),
					mntPath);

			result = new GridHomeActionResult(retVal);

			if (!result.isSuccess())
				return retVal;

			// update the image
			String imagePath = mntPath + File.separator +"swhome" ;
			storeImg.setHomePath(imagePath);
			this.setParameter(InternalParameter.HOMEPATH.toString(), imagePath);
			storeImg.setComplete(true);
			Trace.out("Home path is : " + imagePath);

			// gets the version of the image
			if (!storeImg.getImageType().isType(BaseImageType.SOFTWARE)) {
				if (im.getdbswVersion() != null) {
					this.setParameter(InternalParameter.VERSION.toString(),
							im.getdbswVersion().toString());
				}
			}
			// The local record is marked complete and saved before the peer update. A failing peer
			// update therefore returns its error with the local record already updated.
			ifact.updateImage(storeImg);

			if (siteOb.getSiteType() == SiteType.PEERRHPS) {
				// update image on Peer RHPS
				String retValue = this.invokePeerRHPS(clientName,
						PeerServerProxy.PeerServerMethod.UPDATE_IMAGE);

				GridHomeActionResult res = new GridHomeActionResult(retValue);
				if (!res.isSuccess())
					return retValue;
			}// isPeerRHPS

			this.writeMessage(m_msgBndl.getMessage("1868", false,
					new Object[] { imageName }));

		} catch (ImageException | RepositoryException | ACEException
				| EntityNotExistsException | GridHomeActionException
				| ImageTypeException | SiteException
				| EntityAlreadyExistsException e) {
			// Every listed repository or action exception becomes an OperationException that keeps
			// only the message.
			Trace.out("%s exception encountered : %s "
					+ e.getClass().getSimpleName(), e.getMessage());
			throw new OperationException(e.getMessage());

		}
		return retVal;
	}

	private String replicateImageToClientInc(String imageName,
			String parentImageName, String clientName)
			throws OperationException {
		String retVal = null;
		try {
			// imageName = h18a, parentImageName = h19a, clientName = peerRHPS

			this.writeMessage(m_msgBndl.getMessage("1867", false,
					new Object[] { imageName }));

			// store a copy in repository at the client (if not exists)
			Image storeImg = this.storeImage(imageName, clientName);

			// retrieve the image from local repository
			ImageFactory ifact = ImageFactory.getInstance(m_repository);

			// Walks from the parent to the root of the chain. Example: parent B, whose parent is
			// base A. The first pass gives level 1, base B, next A; the second gives level 2, base
			// A, next null, and sets isSnapOnSnap. With a base parent A the loop runs once and
			// isSnapOnSnap stays false.
			String tmpPrevImageName = parentImageName;
			String baseImageName = parentImageName;
			int prevImageLevel = 0;
			// check if snap on snap case

			boolean isSnapOnSnap = false;

			while (tmpPrevImageName != null) {
				prevImageLevel++;
				baseImageName = tmpPrevImageName;
				tmpPrevImageName = this.getParentImage(tmpPrevImageName);

				if (prevImageLevel >= 2 && isSnapOnSnap == false) {
					isSnapOnSnap = true;
				}
			}

			// Client copies are recorded as "<image>@<client>". Both the parent's and the root's
			// records must exist, which replicateImageTree ensures by replicating ancestors first;
			// otherwise fetchImage throws.
			String parentImAtClient = parentImageName + "@" + clientName;
			Image parentImageAtClient = ifact.fetchImage(parentImAtClient);
			String paImgPath = parentImageAtClient.getHomePath();
			Trace.out("Parent image path is " + paImgPath);

			String baseImAtClient = baseImageName + "@" + clientName;
			Image baseImageAtClient = ifact.fetchImage(baseImAtClient);

			String baseImgPath = baseImageAtClient.getHomePath();
			// This relative path is the tail of the mount path that internalCreateFS builds for
			// the root image: "images_repl/<internal name of the root>".
			String replImageFixPath = "images_repl" + File.separator
					+ getInternalName(baseImageName, true);
			Trace.out("Base image path is " + baseImgPath);
			Trace.out("Replicated image constant path " + replImageFixPath);

			// the mount path is the parent image path up to the fixed path of
			// the replicated base image
			int replImageRelFixPathIndex = paImgPath
					.lastIndexOf(replImageFixPath);
			String mntPath = paImgPath.substring(0, replImageRelFixPathIndex
					+ replImageFixPath.length());
			Trace.out("Mount path " + mntPath);

			// The server-side records give the source paths, while the parent's client path gives
			// the base the delta is applied onto.
			Image pimg = ifact.fetchImage(parentImageName);
			Image cimg = ifact.fetchImage(imageName);
			retVal = replicateImageToClient(clientName, cimg.getHomePath(),
					mntPath, pimg.getHomePath(), paImgPath, isSnapOnSnap);

			GridHomeActionResult result = new GridHomeActionResult(retVal);
			if (!result.isSuccess())
				return retVal;

			// compute the replicated the home path and snapname at the client
			ACFSRepl fsrepl = GHStorageFactory.getInstance().getACFSRepl();
			// The client home is "<mount>/<SNAPSHOT_PATH>/<snapshot name>/swhome". The snapshot
			// name is derived from the child's home path on the server.
			String snapName = fsrepl.getSnapName(cimg.getHomePath());
			String imagePath = mntPath + File.separator + GHConstants.SNAPSHOT_PATH
					+ File.separator + snapName + File.separator +"swhome";
			storeImg.setHomePath(imagePath);
			storeImg.setComplete(true);

			ifact.updateImage(storeImg);

			this.writeMessage(m_msgBndl.getMessage("1868", false,
					new Object[] { imageName }));

		} catch (ImageException | RepositoryException | ACEException
				| EntityNotExistsException | EntityAlreadyExistsException
				| GridHomeActionException | GHCommonException e) {
			Trace.out("Exception encoutered during replication"
					+ e.getMessage());
			throw new OperationException(e.getMessage());

		}
		return retVal;
	}

	public String getPlatformName(String home) throws OperationException {
		// A separator is appended when missing. For example, "/u01/h" becomes "/u01/h/", so the
		// properties file is read from "/u01/h/inventory/ContentsXML/oraclehomeproperties.xml".
		if (!home.trim().endsWith(File.separator))
			home += File.separator;

		try {
			String homeProps = home
					+ "inventory/ContentsXML/oraclehomeproperties.xml";

			File homePropsFile = new File(homeProps);
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory
					.newInstance();
			// do not resolve external entities or DTDs
			dbFactory.setFeature(
					"http://xml.org/sax/features/external-general-entities",
					false);
			dbFactory.setFeature(
					"http://xml.org/sax/features/external-parameter-entities",
					false);
			dbFactory.setFeature(
					"http://apache.org/xml/features/nonvalidating/load-external-dtd",
					false);
			dbFactory.setXIncludeAware(false);
			dbFactory.setExpandEntityReferences(false);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(homePropsFile);
			// normalize merges adjacent text nodes, so getTextContent returns the value as one
			// string.
			doc.getDocumentElement().normalize();

			// extract the ARU_ID
			String aruID = doc.getElementsByTagName("ARU_ID").item(0)
					.getTextContent();

			Trace.out("ARU_ID=" + aruID);
			return aruID;
		} catch (IOException e) {
			Trace.out("IOException: " + e.getMessage());
			throw new OperationException(e.getMessage());
		} catch (ParserConfigurationException e) {
			Trace.out("ParserConfigurationException: " + e.getMessage());
			throw new OperationException(e.getMessage());
		} catch (SAXException e) {
			Trace.out("SAXException: " + e.getMessage());
			throw new OperationException(e.getMessage());
		}
	}

	/**
	 * update the attributes of a given image
	 */
	public String updateImagePGHS() throws OperationException {
		// Runs on the receiving side after the data copy. It refreshes the existing image record
		// from the copied home: platform id, OS groups, version, directory size, disk group,
		// volume and home path. It then marks the record complete.
		EnumMap<OracleGroupsEnum, String> groups = null;
		String imageName;
		String homePath;
		String version;
		try {
			// The name precedence matches storeImagePGHS and internalCreateFS, so all three act on
			// the same record.
			imageName = this.getParamValue(InternalParameter.BASE_IMAGE_NAME.toString());
			if (imageName == null || imageName.isEmpty())
				imageName = this.getArgValue(GridHomeOption.IMAGE.toString());
			homePath = this.getParamValue(InternalParameter.HOMEPATH.toString());
			version = this.getParamValue(InternalParameter.VERSION.toString());
			this.getParamValue(InternalParameter.IMAGE_SIZE.toString());

			// retrieve ACFS information from the home path
			ImageFactory ifact = ImageFactory.getInstance(m_repository);
			AsmClusterFileSystem acfs = findACFS(homePath);
			String platform = this.getPlatformName(homePath);

			ClusterwareInfo clwInfo = new ClusterwareInfo();
			Version ver = Version.getVersion(version);
			// The groups are looked up from the home's "bin" directory for the version given in
			// the VERSION parameter.
			groups = new EnumMap<>(clwInfo
					.getOracleGroups(homePath + File.separator + "bin", ver,
							"localnode"));

			// fetch image and update based on the information retrieved above
			Trace.out("Checking for existence of image " + imageName);

			Image imageRHP = ifact.fetchImage(imageName);

			imageRHP.setPlatform(platform);
			imageRHP.setGroups(groups);
			imageRHP.setdbswVersion(ver);
			imageRHP.setImageSize(this.m_serverCommon.getDirSize(homePath));
			imageRHP.setDiskGroup(acfs.getDiskGroup());
			imageRHP.setVolume(acfs.getVolumeName());
			imageRHP.setHomePath(homePath);
			imageRHP.setComplete(true);

			ifact.updateImage(imageRHP);
		} catch (RepositoryException | EntityNotExistsException
				| InstallException | ImageException | UtilException
				| VerificationException | InvalidPathException
				| ResultValuesUnavailableException | NotExistsException
				| ConfigurationException | ACEException e) {
			Trace.out("Exception encoutered during updation %s:%s",
					e.getClass().getSimpleName(), e.getMessage());
			throw new OperationException(e.getMessage());
		}

		return GridHomeActionResult.genSuccessOutput();
	}

	/**
	 * Builds five entries in a fixed order: the named owner as a user with READ, EXECUTE and
	 * DELETE_CHILD; role OTHER with READ; GH_IMG_PUBLISH with READ, WRITE, DELETE, READ_ACL and
	 * WRITE_ACL; GH_IMG_ADMIN with every Privilege value; and GH_IMG_VISIBILITY with READ,
	 * READ_ACL and WRITE_ACL.
	 */
	public List<ACE> getDefaultACEList(String name) throws ACEException {
		ACEFactory acefact = ACEFactory.getInstance(m_repository);
		List<ACE> acelist = new ArrayList<ACE>();

		// Add implicit owner permissions
		ACE ace = acefact.buildACE(name);

		ace.setACEType(ACEType.USER);
		List<Privilege> privs = new ArrayList<Privilege>(1);
		privs.add(Privilege.READ);
		privs.add(Privilege.EXECUTE);
		privs.add(Privilege.DELETE_CHILD);
		ace.setPrivileges(privs);
		acelist.add(ace);

		// Add implicit other permissions
		ace = acefact.buildACE(BuiltInRoles.OTHER.toString());
		ace.setACEType(ACEType.ROLE);
		privs = new ArrayList<Privilege>(1);
		privs.add(Privilege.READ);
		ace.setPrivileges(privs);
		acelist.add(ace);

		// Add GH_IMG_PUBLISH permissions
		ace = acefact.buildACE(BuiltInRoles.GH_IMG_PUBLISH.toString());
		ace.setACEType(ACEType.ROLE);
		privs = new ArrayList<Privilege>(5);
		privs.add(Privilege.READ);
		privs.add(Privilege.WRITE);
		privs.add(Privilege.DELETE);
		privs.add(Privilege.READ_ACL);
		privs.add(Privilege.WRITE_ACL);
		ace.setPrivileges(privs);
		acelist.add(ace);

		// Add GH_IMG_ADMIN permissions
		ace = acefact.buildACE(BuiltInRoles.GH_IMG_ADMIN.toString());
		ace.setACEType(ACEType.ROLE);
		privs = new ArrayList<Privilege>();
		for (Privilege p : Privilege.values())
			privs.add(p);
		ace.setPrivileges(privs);
		acelist.add(ace);

		// Add GH_IMG_VISIBILITY privileges
		ace = acefact.buildACE(BuiltInRoles.GH_IMG_VISIBILITY.toString());
		ace.setACEType(ACEType.ROLE);
		privs = new ArrayList<Privilege>(3);
		privs.add(Privilege.READ);
		privs.add(Privilege.READ_ACL);
		privs.add(Privilege.WRITE_ACL);
		ace.setPrivileges(privs);
		acelist.add(ace);

		return acelist;
	}

	/**
	 * Store image in the repository on PGHS
	 */
	public String storeImagePGHS() throws OperationException {

		// Idempotent: when the image already exists, success is returned without changing it. The
		// image type is fetched first, so an unknown IMAGE_TYPE fails even for an existing image.
		Image image = null;
		String imageName = null;
		String servName = null;
		String imgTypeName = null;
		ImageFactory ifact = null;
		ImageTypeFactory itfact = null;
		ImageType imgType = null;
		String userName = null;
		ImageState imgState = ImageState.PUBLISHED;
		try {
			// Get the owner name
			userName = new Util().getCRSUser();
			// Get the image name: a base image name set by replicateImageTree takes precedence
			// over the IMAGE argument.
			imageName = this.getParamValue(InternalParameter.BASE_IMAGE_NAME.toString());
			if (imageName == null || imageName.isEmpty())
				imageName = this.getArgValue(GridHomeOption.IMAGE.toString());
			servName = this.getArgValue(GridHomeOption.SERVER.toString());
			imgTypeName = this
					.getParamValue(InternalParameter.IMAGE_TYPE.toString());

			ifact = ImageFactory.getInstance(m_repository);

			itfact = ImageTypeFactory.getInstance(m_repository);
			imgType = itfact.fetchImageType(imgTypeName);

			Trace.out("Checking for existence of image " + imageName);
			image = ifact.fetchImage(imageName);

			return GridHomeActionResult.genSuccessOutput();
		} catch (EntityNotExistsException ene) {
			// Only the missing-image path reaches here. The new record is owned by the client ID
			// derived from the CRS user and the SERVER argument, and that ID also gets the owner
			// ACE.
			try {
				// Build image if doesn't exist
				image = ifact.buildImage(imageName);

				image.setSiteName(servName);
				image.setImageType(imgType);
				image.setImageState(imgState);

				// Create user mapping
				Trace.out("Creating ACEs for a newly created image");
				String creatingUser = getClientID(userName, servName);
				image.setCreator(creatingUser);
				OSUserFactory ofact = OSUserFactory.getInstance(m_repository);
				OSUser owner = ofact.fetchUser(creatingUser);
				image.setOwner(owner);
				List<ACE> acelist = this.getDefaultACEList(creatingUser);
				image.setACEList(acelist);
				image.setIsOnACFS(true);
				// setting the default size of image
				image.setImageSize(10 * 1024 * 1024);
				// Store image in the repository
				ifact.storeImage(image);
				// Mark in the gridhome object that an image exists
				m_ghs.setImageExists(true);
				return GridHomeActionResult.genSuccessOutput();
			} catch (RepositoryException | ACEException | ImageException
					| OSUserException | EntityNotExistsException | GridHomeServerException | EntityAlreadyExistsException ie) {
				Trace.out("Failed with exception %s:%s", ie.getClass()
						.getSimpleName(), ie.getMessage());
				throw new OperationException(ie.getMessage());
			}
		} catch (ImageTypeException | ImageException
				| UtilException | RepositoryException e) {
			Trace.out("Failed with exception %s:%s", e.getClass()
					.getSimpleName(), e.getMessage());
			throw new OperationException(e.getMessage());
		}

	}

	/*
	 * This is only stored in the local RHPs repository directly.
	 */
	private Image storeImage(String imageName, String clientName)
			throws ImageException, RepositoryException, ACEException,
			EntityAlreadyExistsException, EntityNotExistsException {
		// Fetches the server's own record first, so a missing source image throws before anything
		// is stored. An existing "<image>@<client>" record is returned as-is. A new one takes the
		// type, ACE list and previous image from the source record. It is not marked complete;
		// callers do that after the copy succeeds.
		Image image = null;

		String imageNameStr = imageName + "@" + clientName;
		ImageFactory ifact = ImageFactory.getInstance(m_repository);

		Image imageRHP = ifact.fetchImage(imageName);

		try {
			Trace.out("Checking for existence of image " + imageNameStr);
			image = ifact.fetchImage(imageNameStr);
		} catch (EntityNotExistsException ene) {
			// Build image if doesn't exist
			image = ifact.buildImage(imageNameStr);

			image.setSiteName(clientName);
			image.setImageType(imageRHP.getImageType());

			image.setACEList(imageRHP.getACEList());
			image.setPrevImage(imageRHP.getPrevImage());

			image.setImageState(ImageState.PUBLISHED);

			// Store image in the repository
			ifact.storeImage(image);
		}
		return image;

	}

	private String createBaseFS(String imageName, String clientName)
			throws OperationException {
		// The checkpoint name is the image's internal name, UNDERSCORE, then the client. It is set
		// as CHKPT_NAME before the remote CREATE_FILESYSTEM call, so that call runs with it in the
		// parameter set.
		String ckptFileName = this.getInternalName(imageName, true)
				+ UNDERSCORE + clientName;
		Trace.out("Checkpoint file name is..." + ckptFileName);
		this.setParameter(InternalParameter.CHKPT_NAME.toString(), ckptFileName);
		return this.invokeRemoteRHP(clientName,
				RemoteProxy.RemoteMethod.CREATE_FILESYSTEM);
	}

	public String createFilesystemPGHS() throws OperationException {
		// Both dispatch entry points share internalCreateFS; isGHC decides there whose storage
		// path and disk group are used.
		return this.internalCreateFS();
	}

	public String createFilesystemGHC() throws OperationException {
		return this.internalCreateFS();
	}

	/**
	 * Create local file system
	 *
	 * @return
	 * @throws OperationException
	 */
	private String internalCreateFS() throws OperationException {

		// Four stages: create a volume, create an ACFS file system on it, start it, and change
		// ownership. The first three are checkpointed: a stage runs only when writeCkptStart
		// returns "FALSE", and any other value skips it. The ownership changes run on every call.
		Trace.out("Entering creation of local storage");

		String imageName = this
				.getParamValue(InternalParameter.BASE_IMAGE_NAME.toString());
		if (imageName == null || imageName.isEmpty())
			imageName = this.getArgValue(GridHomeOption.IMAGE.toString());

		DiskGroup diskGroup = null;
		Volume volStorage = null;

		ASMFactory asmFact = null;
		AsmClusterFileSystem acfs = null;
		GHStorageFactory storageFact = null;

		String dgName = null;
		String volName = null;
		String ckptName = null;
		String ckptState = null;
		try {

			asmFact = ASMFactory.getInstance();
			storageFact = GHStorageFactory.getInstance();

			String storagePath = null;
			if (this.isGHC()) {
				storagePath = this.m_ghc.getStoragePath() + File.separator
						+ "images_repl";
			} else {
				storagePath = this.m_ghs.getStoragePath() + File.separator
						+ "images_repl";
			}
			// Example: storage path "/st" gives "/st/images_repl/<internal name>".
			// replicateImageToClientInc later looks for this relative tail inside a parent's
			// client path.
			String acfsMtPath = storagePath + File.separator
					+ this.getInternalName(imageName, true);

			Trace.out("acfs mount path = " + acfsMtPath);

			// creating a volume
			Trace.out("creating local storage ");
			this.writeMessage(m_msgBndl.getMessage("1254", false));

			ckptName = GHOperationType.IMAGE_REPL.IMAGE_REPL_LOCAL_CRVOL
					.toString();
			ckptState = this.writeCkptStart(ckptName);
			Trace.out("getting local diskgroup");

			if (this.isGHC()) {
				diskGroup = this.m_ghc.diskGroup();
			} else {
				diskGroup = this.m_ghs.diskGroup();
			}
			if (diskGroup == null) {
				String errmsg = m_msgBndl.getMessage("1229", true);
				throw new OperationException(errmsg);
			}
			dgName = diskGroup.getUserAssignedName();

			if (ckptState.equals("FALSE")) {
				boolean isVolCreated = false;
				int numTries = 1, volSize;
				// Random names "ghvol0" to "ghvol999998" are tried until one is free. numTries
				// starts at 1 and is raised after each name clash, and 10 clashes end with an
				// error. Insufficient space fails at once without a retry.
				while (!isVolCreated) {
					volName = "ghvol" + (int) (Math.random() * 999999);
					Trace.out("Volume Name = " + volName);
					volStorage = storageFact.getVolume(diskGroup, volName);

					try {
						volSize = 15;
						Trace.out("Volume size = " + volSize);

						volStorage.create(volSize);
						isVolCreated = true;
					} catch (InsufficientSpaceException e) {
						throw new OperationException(e.getMessage());
					} catch (AlreadyExistsException e) {
						Trace.out("The volume " + volName
								+ " already exists, number of tries = "
								+ numTries);
						if (++numTries > 10) {
							String errmsg = m_msgBndl.getMessage("1165", true);
							throw new OperationException(errmsg);
						}
					}
				}
				// The chosen volume name is saved as checkpoint property VOLUME_NAME, so a later
				// call that skips creation can read it back below.
				this.setParameter(InternalParameter.CHKPT_PROPS.toString(),
						"VOLUME_NAME");
				this.setParameter(InternalParameter.CHKPT_STATE.toString(),
						volName);
				this.writeGHCheckpointPropertyData(ckptName);
				this.writeCkptSuc(ckptName);
			}
			// volName is still null only when the creation stage was skipped by its checkpoint.
			if (volName == null) {

				this.setParameter(InternalParameter.CHKPT_PROPS.toString(),
						"VOLUME_NAME");
				volName = this.readGHCheckpointPropertyData(ckptName);
				Trace.out(" volumn name from check point : " + volName);
			}
			// Get the Volume resource for the volume device
			Trace.out("Getting the volume with volname " + volName
					+ " and diskgroup " + dgName);
			List<oracle.cluster.asm.Volume> volList = asmFact.getVolumes(null,
					volName, dgName);
			// Takes the first matching volume and expects the lookup to return at least one.
			oracle.cluster.asm.Volume volume = volList.get(0);

			Trace.out("volume resource = " + volume.getName());

			String volDevice = volume.getVolumeDevice();

			Trace.out("volume device = " + volDevice);

			// create local file system using the previously created storage
			Trace.out("Preparing to create local ACFS filesystem and its resource if needed");
			this.writeMessage(m_msgBndl.getMessage("1255", false));
			ckptName = GHOperationType.IMAGE_REPL.IMAGE_REPL_LOCAL_CRFS
					.toString();
			ckptState = this.writeCkptStart(ckptName);
			if (ckptState.equals("FALSE")) {
				ACFS acfsStorage = storageFact.getACFS(volume);
				// Create local file system
				Trace.out("Creating ACFS filesystem using mt path: "
						+ acfsMtPath);
				try {
					acfsStorage.create(acfsMtPath);
				} catch (GHStorageException ex) {
					// A message containing ACFS-01010 is only traced, as the trace text says for a
					// volume that already holds an ACFS file system, and the steps continue.
					if (!ex.getMessage().contains("ACFS-01010")) {
						throw new OperationException(ex);
					} else {
						Trace.out("volume already contains an ACFS file system :"
								+ ex.getMessage());
					}
				}

				// Passes the volume device, the mount path and the CRS user to the privileged
				// GH_CreateFS command. A PRCA-1022 failure is tolerated in the same way.
				String CmdArgs[] = { " -d ", volDevice, " -m ", acfsMtPath,
						" -u ", new Util().getCRSUser(), "-gh" };

				SuperUserCmd sCmd = new SuperUserCmd();
				try {
					sCmd.submit("GH_CreateFS", CmdArgs, null);
				} catch (AdminHelperException ae) {
					if (!ae.getMessage().contains("PRCA-1022")) {
						throw new OperationException(ae);
					} else {
						Trace.out("volume already contains an ACFS file system :"
								+ ae.getMessage());
					}
				}

				this.writeCkptSuc(ckptName);
			}

			// Start the storage
			this.writeMessage(m_msgBndl.getMessage("1256", false));
			ckptName = GHOperationType.IMAGE_REPL.IMAGE_REPL_LOCAL_STFS
					.toString();
			ckptState = this.writeCkptStart(ckptName);
			if (ckptState.equals("FALSE")) {
				acfs = asmFact.getAsmClusterFileSystem(volDevice);
				acfs.start();
				this.writeCkptSuc(ckptName);
			}

			// Give the CRS user ownership of the replication directories and
			// the mount path on all active nodes

			String acfsMtPathRepl = acfsMtPath + File.separator + ".ACFS"
					+ File.separator + "repl";
			String acfsMtPathReady = acfsMtPathRepl + File.separator + "ready";

			String[] cmdArgs = new String[3];
			// The same array is reused three times, with only the path in the third slot changed.
			// Each change is submitted to every active cluster node: first the repl directory,
			// then its ready subdirectory, then the mount path itself.
			String crsUser = new Util().getCRSUser();

			List<String> nodeList = new ArrayList<String>(
					Arrays.asList(new ClusterUtil().getActiveNodes()));

			cmdArgs[0] = "-RP";
			cmdArgs[1] = crsUser;
			cmdArgs[2] = acfsMtPathRepl;

			SuperUserCmd su = new SuperUserCmd();
			Trace.out("Changing ownership of " + acfsMtPathRepl);
			su.submit(nodeList, "GH_Chowner", cmdArgs, null);

			cmdArgs[2] = acfsMtPathReady;

			Trace.out("Changing ownership of " + acfsMtPathReady);
			su.submit(nodeList, "GH_Chowner", cmdArgs, null);

			cmdArgs[2] = acfsMtPath;
			Trace.out("Changing ownership of " + acfsMtPath);
			su.submit(nodeList, "GH_Chowner", cmdArgs, null);

			// replicateImageToClientBase reads this value under the key "mntPath".
			return GridHomeActionResult
					.genSuccessRetValue("mntPath=" + acfsMtPath);
		} catch (GHCommonException | AlreadyRunningException
				| ClusterUtilException | NotExistsException | UtilException ex) {
			Trace.out("Exception message is " + ex.getMessage());
			throw new OperationException(ex);
		} catch (SoftwareModuleException ex) {
			Trace.out("Exception message is " + ex.getMessage());
			throw new OperationException(ex);
		}
	}

}
