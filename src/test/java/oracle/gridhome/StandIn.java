package oracle.gridhome;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

/**
 * Test help: copies of the example stand-in home, and this program's starts run as child
 * processes against a home (CRS_HOME), since UpgradeDriver ends with System.exit.
 */
public final class StandIn {
    /** What a finished child process left. */
    public static final class Result {
        public final int status;
        public final String out;
        public final String err;

        Result(int status, String out, String err) {
            this.status = status;
            this.out = out;
            this.err = err;
        }
    }

    private StandIn() {
    }

    /** A copy of the example home of stubs/ in dir/name, with this machine's user as its user. */
    public static Path exampleHome(Path dir, String name) throws IOException {
        Path src = Paths.get("stubs", "example", "home");
        Path home = dir.resolve(name);
        try (Stream<Path> paths = Files.walk(src)) {
            for (Path p : (Iterable<Path>) paths::iterator) {
                Files.copy(p, home.resolve(src.relativize(p).toString()), LinkOption.NOFOLLOW_LINKS);
            }
        }
        set(home, "crs.user", System.getProperty("user.name"));
        return home;
    }

    /** Sets a key of a home's cluster.properties; a later line wins when the file is read. */
    public static void set(Path home, String key, String value) throws IOException {
        Files.write(home.resolve("cluster.properties"),
                Arrays.asList(key + "=" + value.replace("\\", "\\\\")), StandardCharsets.UTF_8,
                java.nio.file.StandardOpenOption.APPEND);
    }

    /**
     * Starts a main class of this program in home with CRS_HOME set to home; its output goes to
     * home/<name>.out and .err.
     */
    public static Process start(Path home, String name, String mainClass, String... args)
            throws IOException {
        List<String> cmd = new ArrayList<>(Arrays.asList(
                Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), mainClass));
        cmd.addAll(Arrays.asList(args));
        ProcessBuilder pb = new ProcessBuilder(cmd);
        pb.directory(home.toFile());
        pb.environment().put("CRS_HOME", home.toString());
        pb.redirectOutput(new File(home.toFile(), name + ".out"));
        pb.redirectError(new File(home.toFile(), name + ".err"));
        return pb.start();
    }

    /** Runs a main class of this program against home to its end. */
    public static Result run(Path home, String mainClass, String... args) throws Exception {
        Process p = start(home, "run", mainClass, args);
        if (!p.waitFor(120, TimeUnit.SECONDS)) {
            p.destroyForcibly();
            throw new IllegalStateException(mainClass + " did not end");
        }
        return new Result(p.exitValue(), Files.readString(home.resolve("run.out")),
                Files.readString(home.resolve("run.err")));
    }
}
