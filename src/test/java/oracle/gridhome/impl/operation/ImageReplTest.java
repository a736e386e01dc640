/*
 * Checks image replication end to end. Each test copies the example home into a temporary folder,
 * starts OperationServer on each copy as a child process through StandIn.start, and sends it
 * method calls with OperationServer.request. It then reads the replica file trees and the
 * mgmtdb/GHSUSER190.json records. The server home knows the sites client1 and peer1, and server()
 * writes their ports into its JSON before it starts, so a test starts the client or peer server
 * first and the main server last.
 */
package oracle.gridhome.impl.operation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import oracle.gridhome.StandIn;
import oracle.ops.mgmt.has.HomeState;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The image replication jobs I1-I4 and a failure, with site servers run as child processes on
 * copies of the example home, and the rules they rest on: delta, snapshot paths, checkpoints.
 */
class ImageReplTest {
	private static final String REPL = "replImageTreeGHS";

	@TempDir
	Path dir;
	/**
	 * Each process that serve starts is added here, so stop destroys it after every test, even one
	 * whose assertion failed.
	 */
	private final List<Process> servers = new ArrayList<>();

	@AfterEach
	void stop() {
		servers.forEach(Process::destroy);
	}

	@Test
	void i1BaseImageToClient() throws Exception {
		// Only client1 gets a live port; peer1 is given 0 because this test never reaches it.
		int srv = server(serve(home("cli", "rhp", "client")), 0);
		// An empty folder in the source home shows that a directory with no files is still sent.
		Files.createDirectories(dir.resolve("srv/storage/images/base1/swhome/log"));
		assertEquals("SUCCESS", call(srv, REPL, "CLUSTERNAME=client1", "IMAGE=base1"));
		Path home = dir.resolve("cli/storage/images_repl/image_base1/swhome");
		assertEquals("base library 1\n", Files.readString(home.resolve("lib/base.txt")));
		// a link stays a link, an empty folder arrives
		assertEquals(Path.of("base.txt"), Files.readSymbolicLink(home.resolve("lib/libbase.so")));
		assertTrue(Files.isDirectory(home.resolve("log")));
		JsonObject image = images(dir.resolve("srv")).getAsJsonObject("base1@client1");
		assertTrue(image.get("complete").getAsBoolean());
		assertEquals(home.toString(), image.get("homePath").getAsString());
		// A second replication of the same image still answers SUCCESS, and the client keeps
		// exactly one volume, so a repeat makes no new volume.
		assertEquals("SUCCESS", call(srv, REPL, "CLUSTERNAME=client1", "IMAGE=base1"));
		assertEquals(1, new HomeState(dir.resolve("cli").toString()).list("asm.volumes").size());
	}

	@Test
	void i2DerivedImagesInSnapshots() throws Exception {
		int srv = server(serve(home("cli", "rhp", "client")), 0);
		assertEquals("SUCCESS", call(srv, REPL, "CLUSTERNAME=client1", "IMAGE=base1"));
		// the replica's copy of a file that patch1 keeps differs from the source: it shows that
		// an unchanged file is not sent
		Files.writeString(dir.resolve("cli/storage/images_repl/image_base1/swhome/bin/osdbagrp"), "r");
		// Only base1 was replicated before this call, yet patch1 ends in its own snapshot too, so
		// the call brings over each missing parent in the chain.
		assertEquals("SUCCESS", call(srv, REPL, "CLUSTERNAME=client1", "IMAGE=patch2"));
		Path snaps = dir.resolve("cli/storage/images_repl/image_base1/.ACFS/snaps");
		assertEquals("r", Files.readString(snaps.resolve("patch1/swhome/bin/osdbagrp")));
		// patch1 against base1: a changed, an added and a removed file
		assertEquals("base library 2\n", Files.readString(snaps.resolve("patch1/swhome/lib/base.txt")));
		assertTrue(Files.exists(snaps.resolve("patch1/swhome/patches/p1.txt")));
		assertFalse(Files.exists(snaps.resolve("patch1/swhome/README.txt")));
		// patch2 against patch1, in a snapshot made from patch1's: an added file, a removed link
		assertEquals("patch 2\n", Files.readString(snaps.resolve("patch2/swhome/patches/p2.txt")));
		assertTrue(Files.exists(snaps.resolve("patch2/swhome/patches/p1.txt")));
		assertTrue(Files.isSymbolicLink(snaps.resolve("patch1/swhome/lib/libbase.so")));
		// NOFOLLOW_LINKS checks the link itself. A plain exists follows the link and would also be
		// false for a link whose target is gone.
		assertFalse(Files.exists(snaps.resolve("patch2/swhome/lib/libbase.so"), LinkOption.NOFOLLOW_LINKS));
		JsonObject images = images(dir.resolve("srv"));
		for (String name : new String[] {"base1", "patch1", "patch2"}) {
			assertTrue(images.getAsJsonObject(name + "@client1").get("complete").getAsBoolean());
		}
		assertEquals(snaps.resolve("patch2/swhome").toString(),
				images.getAsJsonObject("patch2@client1").get("homePath").getAsString());
	}

	@Test
	void i3PeerServer() throws Exception {
		Path peer = peer();
		// Here only peer1 has a live port, and client1 gets 0.
		int srv = server(0, serve(peer));
		// the version that the peer records is the source image's
		Path srvJson = dir.resolve("srv/mgmtdb/GHSUSER190.json");
		// replaceFirst changes only the first "dbswVersion": "19 into 18. The peer then shows
		// 18.0.0.0.0, which proves the value comes from the server's record.
		Files.writeString(srvJson, Files.readString(srvJson).replaceFirst("\"dbswVersion\": \"19", "\"dbswVersion\": \"18"));
		assertEquals("SUCCESS", call(srv, REPL, "CLUSTERNAME=peer1", "IMAGE=base1,SERVER=cluster1"));
		JsonObject image = images(peer).getAsJsonObject("base1");
		assertEquals("101", image.get("platform").getAsString());
		assertEquals("18.0.0.0.0", image.get("dbswVersion").getAsString());
		assertEquals("dba", image.getAsJsonObject("groups").get("OSDBA").getAsString());
		assertEquals(1, image.get("imageSize").getAsInt());
		assertEquals("DATA", image.get("diskGroup").getAsString());
		assertTrue(image.get("volume").getAsString().startsWith("ghvol"));
		assertEquals(peer.resolve("storage/images_repl/image_base1/swhome").toString(),
				image.get("homePath").getAsString());
		assertTrue(image.get("complete").getAsBoolean());
	}

	@Test
	void i3DerivedImageToPeerStoresItsBase() throws Exception {
		Path peer = peer();
		int srv = server(0, serve(peer));
		assertEquals("SUCCESS", call(srv, REPL, "CLUSTERNAME=peer1", "IMAGE=patch1,SERVER=cluster1"));
		JsonObject images = images(peer);
		// The peer record for patch1 holds its base1 entry but no patch1 key.
		assertFalse(images.has("patch1"));
		assertEquals(peer.resolve("storage/images_repl/image_base1/swhome").toString(),
				images.getAsJsonObject("base1").get("homePath").getAsString());
	}

	@Test
	void i4PullFromServer() throws Exception {
		int srv = server(0, 0);
		// The client points rhp.server at the main server, so this time the client pulls the image
		// rather than the server pushing it.
		int cli = serve(home("cli", "rhp", "client", "rhp.server", "localhost:" + srv));
		Path dest = dir.resolve("pulled");
		// The empty strings are the params and args. The source is a home path relative to the
		// server home, and the files land under dest/swhome.
		assertEquals("SUCCESS", call(cli, "replicateImageFromGHS", "", "",
				"storage/images/base1/swhome", dest.toString()));
		assertEquals("base library 1\n", Files.readString(dest.resolve("swhome/lib/base.txt")));
	}

	@Test
	void failureOfClientStopsTheChain() throws Exception {
		// An empty rhp.diskgroups makes the first call fail with PRGO-1229 before any storage is
		// made.
		Path cli = home("cli", "rhp", "client", "rhp.diskgroups", "");
		int srv = server(serve(cli), 0);
		assertEquals("FAILURE\nPRGO-1229: No disk group is configured for the storage of images.",
				call(srv, REPL, "CLUSTERNAME=client1", "IMAGE=patch1"));
		// set appends, and a later line wins, so these two lines override the empty value. Now the
		// failure moves on to the space check of the 10-sized DATA group.
		StandIn.set(cli, "rhp.diskgroups", "DATA");
		StandIn.set(cli, "asm.DATA.size", "10");
		assertTrue(call(srv, REPL, "CLUSTERNAME=client1", "IMAGE=patch1")
				.startsWith("FAILURE\nInsufficient space in disk group DATA"));
		// After both failures no image key ends in @client1, so neither patch1 nor its base was
		// recorded.
		assertFalse(images(dir.resolve("srv")).keySet().stream().anyMatch(k -> k.endsWith("@client1")));
	}

	@Test
	void checkpointsSkipTheDoneSteps() throws Exception {
		// A DATA size of 10 makes the first createFilesystemGHC fail, leaving checkpoint ck partly
		// written.
		Path cli = home("cli", "rhp", "client", "asm.DATA.size", "10");
		int port = serve(cli);
		assertTrue(call(port, "createFilesystemGHC", "CHKPT_NAME=ck", "IMAGE=img").startsWith("FAILURE"));
		StandIn.set(cli, "asm.DATA.size", "100");
		String first = call(port, "createFilesystemGHC", "CHKPT_NAME=ck", "IMAGE=img");
		assertEquals("SUCCESS\nmntPath=" + cli.resolve("storage/images_repl/image_img"), first);
		// A third call with the same checkpoint answers the same mount path and still leaves one
		// volume, so the steps already done are skipped.
		assertEquals(first, call(port, "createFilesystemGHC", "CHKPT_NAME=ck", "IMAGE=img"));
		List<String> volumes = new HomeState(cli.toString()).list("asm.volumes");
		assertEquals(1, volumes.size());
		// A volume entry has the form X/Y; the part after the slash is the name that the
		// checkpoint must record.
		assertTrue(Files.readString(cli.resolve("checkpoints/ck.properties"))
				.contains("IMAGE_REPL_LOCAL_CRVOL.VOLUME_NAME=" + volumes.get(0).split("/")[1]));
	}

	private Path home(String name, String... keysAndValues) throws IOException {
		Path home = StandIn.exampleHome(dir, name);
		// Reads the arguments as key and value pairs. An odd count fails at i + 1 with an
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			StandIn.set(home, keysAndValues[i], keysAndValues[i + 1]);
		}
		return home;
	}

	// A peer server with no images, where the server's user may own them.
	private Path peer() throws IOException {
		Path peer = home("peer");
		Path json = peer.resolve("mgmtdb/GHSUSER190.json");
		JsonObject repo = JsonParser.parseString(Files.readString(json)).getAsJsonObject();
		// Removing the Image object gives the peer no images, so every image record found later
		// was made by replication.
		repo.remove("Image");
		JsonObject user = new JsonObject();
		// The OSUser key is this machine's user at cluster1, the same user that exampleHome writes
		// as crs.user.
		String id = System.getProperty("user.name") + "@cluster1";
		user.addProperty("userName", id);
		repo.getAsJsonObject("OSUser").add(id, user);
		Files.writeString(json, repo.toString());
		return peer;
	}

	// The example server, with its sites client1 and peer1 at the given ports.
	private int server(int clientPort, int peerPort) throws Exception {
		Path home = home("srv");
		Path json = home.resolve("mgmtdb/GHSUSER190.json");
		// The quoted "7702" and "7703" are the client1 and peer1 ports in the server JSON, and
		// each is replaced by the port given; 0 marks a site the test never reaches.
		Files.writeString(json, Files.readString(json).replace("\"7702\"", "\"" + clientPort + "\"")
				.replace("\"7703\"", "\"" + peerPort + "\""));
		return serve(home);
	}

	private int serve(Path home) throws Exception {
		int port;
		// Binds port 0 to get a free port number and closes the socket at once, so the child
		// process can bind that number itself.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		servers.add(StandIn.start(home, "server", OperationServer.class.getName(), String.valueOf(port)));
		// Tries to connect up to 101 times, 100 ms apart, so about 10 seconds in all. The last
		// IOException is rethrown if the server never answers.
		for (int i = 0;; i++) {
			try (Socket socket = new Socket("localhost", port)) {
				return port;
			} catch (IOException e) {
				if (i == 100) {
					throw e;
				}
				Thread.sleep(100);
			}
		}
	}

	private static String call(int port, String method, String params, String args, String... methodArgs)
			throws IOException {
		return OperationServer.request("localhost:" + port, method, params, args, methodArgs);
	}

	/**
	 * Server records are keyed image@site, such as base1@client1, while peer records use the bare
	 * image name.
	 */
	private static JsonObject images(Path home) throws IOException {
		return JsonParser.parseString(Files.readString(home.resolve("mgmtdb/GHSUSER190.json")))
				.getAsJsonObject().getAsJsonObject("Image");
	}
}
