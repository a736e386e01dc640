package oracle.gridhome.impl.common;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.UserPrincipal;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.asm.ASMFactory;
import oracle.cluster.common.ManageableEntityException;
import oracle.gridhome.common.GHCommonException;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.trace.Trace;

/**
 * Runs the privileged actions of the RHP operations: GH_CreateFS (-d device, -m mount path)
 * registers the ACFS file system of a volume with its mount path, and GH_Chowner (-RP user path)
 * gives a path and all below it to a user.
 */
public class SuperUserCmd {
	/** Runs a privileged action on this node; env is its environment, which none needs. */
	public void submit(String cmd, String[] args, String[] env)
			throws AdminHelperException {
		Trace.out("Running %s %s", cmd, Arrays.toString(args));
		try {
			switch (cmd) {
			case "GH_CreateFS":
				ASMFactory.getInstance().addFileSystem(option(args, "-d"),
						option(args, "-m"));
				break;
			case "GH_Chowner":
				chown(Paths.get(args[args.length - 1]), option(args, "-RP"));
				break;
			default:
				throw new AdminHelperException("Unknown action " + cmd);
			}
		} catch (UtilException | ManageableEntityException e) {
			throw new AdminHelperException(e.getMessage());
		} catch (IOException e) {
			throw new AdminHelperException(e.toString());
		}
	}

	/** Runs a privileged action on each of the given nodes, all of them this machine. */
	public void submit(List<String> nodes, String cmd, String[] args, String[] env)
			throws GHCommonException {
		for (String node : nodes) {
			Trace.out("On node " + node);
			try {
				submit(cmd, args, env);
			} catch (AdminHelperException e) {
				throw new GHCommonException(e.getMessage());
			}
		}
	}

	private static String option(String[] args, String name) {
		for (int i = 0; i + 1 < args.length; i++) {
			if (args[i].trim().equals(name))
				return args[i + 1].trim();
		}
		return null;
	}

	private static void chown(Path path, String user) throws IOException {
		UserPrincipal owner = path.getFileSystem().getUserPrincipalLookupService()
				.lookupPrincipalByName(user);
		try (Stream<Path> paths = Files.walk(path)) {
			for (Path p : (Iterable<Path>) paths::iterator)
				Files.setOwner(p, owner);
		}
	}
}
