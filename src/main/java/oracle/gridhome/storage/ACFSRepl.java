package oracle.gridhome.storage;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import oracle.gridhome.common.GHConstants;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.trace.Trace;

/**
 * Replication of image homes into the ACFS file systems of other sites. A copy listener
 * receives one transfer: a whole home, which lands in <mount>/swhome, or the delta of a home
 * against its parent image (changed, added and removed files, links and folders), which is applied
 * to a copy of the parent's replica in the snapshot <mount>/.ACFS/snaps/<snap>/swhome. A link is
 * sent as its target's text, never followed.
 */
public class ACFSRepl {
	private static final String SWHOME = "swhome";

	ACFSRepl() {
	}

	/**
	 * Listens on a free port of this host's address for one transfer, which is applied as it
	 * arrives; answers the port.
	 */
	public String setupCopyListener() throws GHStorageException {
		try {
			ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLocalHost());
			Thread thread = new Thread(() -> receive(listener), "copy listener");
			thread.setDaemon(true);
			thread.start();
			return String.valueOf(listener.getLocalPort());
		} catch (IOException e) {
			throw new GHStorageException(e.getMessage());
		}
	}

	/** Sends all files of a home to a copy listener, into <destMtPath>/swhome there. */
	public void applyDelta(String host, String port, String imageHomePath,
			String destMtPath) throws GHStorageException {
		send(host, port, destMtPath, "", "", home(imageHomePath), null);
	}

	/**
	 * Sends the delta of a home against its parent's home to a copy listener, which applies it
	 * to a copy of the parent's replica there, in the snapshot of the home under destMtPath.
	 */
	public void applyDelta(String host, String port, String imageHomePath,
			String destMtPath, String parentImagePath,
			String parentImagePathAtClient, boolean isSnapOnSnap)
			throws GHStorageException {
		Trace.out("Snapshot of a snapshot: %s", isSnapOnSnap);
		send(host, port, destMtPath, getSnapName(imageHomePath),
				parentImagePathAtClient, home(imageHomePath),
				home(parentImagePath));
	}

	/** The snapshot that holds a home: <snap> of .../.ACFS/snaps/<snap>/swhome. */
	public String getSnapName(String homePath) throws GHStorageException {
		String marker = GHConstants.SNAPSHOT_PATH + File.separator;
		int at = homePath.lastIndexOf(marker);
		if (at < 0)
			throw new GHStorageException("The home " + homePath
					+ " is not in a snapshot");
		return Paths.get(homePath.substring(at + marker.length())).getName(0)
				.toString();
	}

	// A relative image home is taken from the current home.
	private static Path home(String path) throws GHStorageException {
		try {
			return Paths.get(path).isAbsolute() ? Paths.get(path) : Paths.get(
					new Util().getCRSHome()).resolve(path);
		} catch (UtilException e) {
			throw new GHStorageException(e.getMessage());
		}
	}

	private static void send(String host, String port, String dest, String snap,
			String parentAtDest, Path home, Path parent)
			throws GHStorageException {
		try {
			List<String> files = files(home);
			List<String> removed = parent == null ? new ArrayList<>()
					: files(parent);
			removed.removeAll(files);
			// a folder's contents go before the folder
			Collections.reverse(removed);
			List<String> sent = new ArrayList<>();
			for (String f : files) {
				if (parent == null || !same(home.resolve(f), parent.resolve(f)))
					sent.add(f);
			}
			Trace.out("Sending %s files of %s and removing %s to %s:%s %s",
					sent.size(), home, removed.size(), host, port, dest);
			try (Socket socket = new Socket(host, Integer.parseInt(port));
					DataOutputStream out = new DataOutputStream(
							new BufferedOutputStream(socket.getOutputStream()));
					DataInputStream in = new DataInputStream(
							socket.getInputStream())) {
				out.writeUTF(dest);
				out.writeUTF(snap);
				out.writeUTF(parentAtDest);
				out.writeInt(removed.size());
				for (String f : removed)
					out.writeUTF(f);
				out.writeInt(sent.size());
				for (String f : sent) {
					Path p = home.resolve(f);
					byte[] data = data(p);
					out.writeUTF(f);
					out.writeUTF(Files.isSymbolicLink(p) ? "l"
							: Files.isDirectory(p) ? "d" : PosixFilePermissions
									.toString(Files.getPosixFilePermissions(p)));
					out.writeInt(data.length);
					out.write(data);
				}
				out.flush();
				String error = in.readUTF();
				if (!error.isEmpty())
					throw new GHStorageException(error);
			}
		} catch (IOException | NumberFormatException e) {
			throw new GHStorageException(e.toString());
		}
	}

	// Applies one transfer and answers an empty text, or the failure.
	private static void receive(ServerSocket listener) {
		try (listener;
				Socket socket = listener.accept();
				DataInputStream in = new DataInputStream(new BufferedInputStream(
						socket.getInputStream()));
				DataOutputStream out = new DataOutputStream(
						socket.getOutputStream())) {
			String error = "";
			try {
				Path dest = Paths.get(in.readUTF());
				String snap = in.readUTF();
				String parent = in.readUTF();
				Path target = snap.isEmpty() ? dest.resolve(SWHOME) : dest
						.resolve(GHConstants.SNAPSHOT_PATH).resolve(snap)
						.resolve(SWHOME);
				if (!parent.isEmpty())
					copy(Paths.get(parent), target);
				for (int n = in.readInt(); n > 0; n--)
					Files.delete(target.resolve(in.readUTF()));
				for (int n = in.readInt(); n > 0; n--) {
					Path file = target.resolve(in.readUTF());
					String perms = in.readUTF();
					byte[] data = new byte[in.readInt()];
					in.readFully(data);
					Files.createDirectories(file.getParent());
					if (perms.equals("d")) {
						Files.createDirectories(file);
						continue;
					}
					// what stands there is replaced, a link not followed
					Files.deleteIfExists(file);
					if (perms.equals("l")) {
						Files.createSymbolicLink(file, Paths.get(new String(data,
								StandardCharsets.UTF_8)));
						continue;
					}
					Files.write(file, data);
					Files.setPosixFilePermissions(file,
							PosixFilePermissions.fromString(perms));
				}
				Trace.out("Received a transfer into " + target);
			} catch (IOException | IllegalArgumentException e) {
				error = e.toString();
			}
			out.writeUTF(error);
		} catch (IOException e) {
			Trace.out("The copy listener failed: " + e.getMessage());
		}
	}

	private static List<String> files(Path root) throws IOException {
		try (Stream<Path> paths = Files.walk(root)) {
			return paths.filter(p -> !p.equals(root))
					.map(p -> root.relativize(p).toString())
					.collect(Collectors.toList());
		}
	}

	private static void copy(Path from, Path to) throws IOException {
		try (Stream<Path> paths = Files.walk(from)) {
			for (Path p : (Iterable<Path>) paths::iterator) {
				Path q = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p, LinkOption.NOFOLLOW_LINKS))
					Files.createDirectories(q);
				else
					Files.copy(p, q, StandardCopyOption.REPLACE_EXISTING,
							StandardCopyOption.COPY_ATTRIBUTES,
							LinkOption.NOFOLLOW_LINKS);
			}
		}
	}

	// A link's target text, a file's contents; a folder has none.
	private static byte[] data(Path p) throws IOException {
		return Files.isSymbolicLink(p) ? Files.readSymbolicLink(p).toString()
				.getBytes(StandardCharsets.UTF_8) : Files.isDirectory(p)
				? new byte[0] : Files.readAllBytes(p);
	}

	// Both are folders, both links, or both files, with the same data.
	private static boolean same(Path a, Path b) throws IOException {
		return Files.exists(b, LinkOption.NOFOLLOW_LINKS)
				&& Files.isSymbolicLink(a) == Files.isSymbolicLink(b)
				&& Files.isDirectory(a) == Files.isDirectory(b)
				&& Arrays.equals(data(a), data(b));
	}
}
