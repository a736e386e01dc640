/*
 * Stand-in for the Clusterware trace facility: writes formatted lines to the file given to
 * enableLogging while tracing is enabled, and nothing otherwise.
 */
package oracle.ops.mgmt.trace;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Date;
import java.util.IllegalFormatException;

public class Trace {
    private static boolean s_enabled = false;
    private static PrintWriter s_out = null;

    /** Switches tracing on or off. */
    public static void traceEnabled(boolean enabled) {
        s_enabled = enabled;
    }

    /** Native tracing has no counterpart here. */
    public static void nativeTraceEnabled(boolean enabled) {
    }

    /** JNI tracing has no counterpart here. */
    public static void JNITraceEnabled(boolean enabled) {
    }

    /** Every level traces the same lines here. */
    public static void setTraceLevel(int level) {
    }

    /** Sends the trace to the given file; a null file keeps it off. */
    public static synchronized void enableLogging(String file, boolean append) {
        if (file == null) {
            return;
        }
        try {
            s_out = new PrintWriter(new FileWriter(file, append), true);
        } catch (IOException e) {
            System.err.println("Trace file " + file + ": " + e.getMessage());
        }
    }

    /**
     * Writes one line. A text without arguments is written as it is; a text whose format does
     * not fit its arguments is written with the arguments after it.
     */
    public static synchronized void out(String format, Object... args) {
        if (!s_enabled || s_out == null) {
            return;
        }
        String line = format;
        if (args.length > 0) {
            try {
                line = String.format(format, args);
            } catch (IllegalFormatException e) {
                line = format + " " + Arrays.toString(args);
            }
        }
        s_out.println(new Date() + " [" + Thread.currentThread().getName() + "] " + line);
    }

    /** Closes the trace file. */
    public static synchronized void close() {
        if (s_out != null) {
            s_out.close();
            s_out = null;
        }
    }
}
