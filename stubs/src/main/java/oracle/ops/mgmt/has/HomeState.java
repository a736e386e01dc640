/*
 * Stand-in state of a Clusterware home: what Clusterware, ASM and the management database would
 * report, kept in <home>/cluster.properties. Every stand-in reads it here; one that changes state
 * writes it back.
 */
package oracle.ops.mgmt.has;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class HomeState {
    private final String m_home;
    private final Properties m_props = new Properties();

    /** The state of the given home; a home without cluster.properties has none. */
    public HomeState(String home) {
        m_home = home;
        File file = file();
        if (file != null && file.isFile()) {
            try (Reader in = new FileReader(file)) {
                m_props.load(in);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** The state of the current home, named by CRS_HOME. */
    public static HomeState current() {
        return new HomeState(System.getenv("CRS_HOME"));
    }

    /** The home's folder; null when none is set. */
    public String home() {
        return m_home;
    }

    /** The value of a key; null when absent. */
    public String get(String key) {
        return m_props.getProperty(key);
    }

    /** The path a key holds, a relative one taken from the home's folder; null when absent. */
    public String path(String key) {
        String value = get(key);
        return value == null ? null : new File(m_home).toPath().resolve(value).toString();
    }

    /** Whether a key holds true. */
    public boolean is(String key) {
        return Boolean.parseBoolean(get(key));
    }

    /** The comma-separated values of a key; empty when absent. */
    public List<String> list(String key) {
        List<String> values = new ArrayList<>();
        for (String value : m_props.getProperty(key, "").split(",")) {
            if (!value.trim().isEmpty()) {
                values.add(value.trim());
            }
        }
        return values;
    }

    /** Sets a key, or removes it for null, and writes the state back. */
    public synchronized void set(String key, String value) {
        if (value == null) {
            m_props.remove(key);
        } else {
            m_props.setProperty(key, value);
        }
        try (Writer out = new FileWriter(file())) {
            m_props.store(out, null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private File file() {
        return m_home == null ? null : new File(m_home, "cluster.properties");
    }
}
