package oracle.gridhome.impl.operation;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * The operation server of a site, and the one transport between sites. Started with a port, it
 * serves the replication handlers of the current home (CRS_HOME) there, on this machine's
 * loopback address, where all sites are: each request names a
 * public method of DeltaImageOperationImpl, the operation's params and args, and the method's own
 * string arguments, and is answered with the method's result; a failure becomes a failed result.
 * Started with HOST PORT METHOD PARAMS ARGS [METHOD_ARGS...], it sends that request to the server
 * at HOST:PORT and prints the answer.
 */
public class OperationServer {
	private OperationServer() {
	}

	/** Serves, or sends one request, as the arguments say (see above). */
	public static void main(String[] args) throws IOException {
		if (args.length == 1) {
			serve(new ServerSocket(Integer.parseInt(args[0]), 50,
					InetAddress.getLoopbackAddress()));
		} else if (args.length >= 5) {
			System.out.println(request(args[0] + ":" + args[1], args[2], args[3],
					args[4], Arrays.copyOfRange(args, 5, args.length)));
		} else {
			System.err.println("usage: OperationServer PORT\n"
					+ "       OperationServer HOST PORT METHOD PARAMS ARGS [METHOD_ARGS...]");
			System.exit(1);
		}
	}

	/** Sends a request to the operation server at host:port and answers its result. */
	static String request(String address, String method, String params,
			String args, String... methodArgs) throws IOException {
		int colon = address.lastIndexOf(':');
		try (Socket socket = new Socket(address.substring(0, colon),
				Integer.parseInt(address.substring(colon + 1)));
				DataOutputStream out = new DataOutputStream(
						new BufferedOutputStream(socket.getOutputStream()));
				DataInputStream in = new DataInputStream(socket.getInputStream())) {
			out.writeUTF(method);
			out.writeUTF(params);
			out.writeUTF(args);
			out.writeInt(methodArgs.length);
			for (String arg : methodArgs)
				out.writeUTF(arg);
			out.flush();
			return in.readUTF();
		}
	}

	// Each request has its own thread, since one may call back into this process.
	private static void serve(ServerSocket listener) throws IOException {
		MessageBundle msgBndl = MessageBundle.getMessageBundle("PrGo");
		System.out.println("Serving " + System.getenv("CRS_HOME") + " on port "
				+ listener.getLocalPort());
		while (true) {
			Socket socket = listener.accept();
			new Thread(() -> answer(socket, msgBndl)).start();
		}
	}

	private static void answer(Socket socket, MessageBundle msgBndl) {
		try (socket;
				DataInputStream in = new DataInputStream(socket.getInputStream());
				DataOutputStream out = new DataOutputStream(
						socket.getOutputStream())) {
			String method = in.readUTF();
			String params = in.readUTF();
			String args = in.readUTF();
			String[] methodArgs = new String[in.readInt()];
			for (int i = 0; i < methodArgs.length; i++)
				methodArgs[i] = in.readUTF();
			out.writeUTF(invoke(msgBndl, method, params, args, methodArgs));
		} catch (IOException e) {
			Trace.out("Request failed: " + e);
		}
	}

	private static String invoke(MessageBundle msgBndl, String method,
			String params, String args, String[] methodArgs) {
		Class<?>[] types = new Class<?>[methodArgs.length];
		Arrays.fill(types, String.class);
		try {
			DeltaImageOperationImpl op = new DeltaImageOperationImpl(
					new GHOperationCommonImpl(), msgBndl, params, args);
			return (String) DeltaImageOperationImpl.class.getMethod(method, types)
					.invoke(op, (Object[]) methodArgs);
		} catch (InvocationTargetException e) {
			return GridHomeActionResult.genFailureOutput(e.getCause().getMessage());
		} catch (Exception e) {
			return GridHomeActionResult.genFailureOutput(e.toString());
		}
	}
}
