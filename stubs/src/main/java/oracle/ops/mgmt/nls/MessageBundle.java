/*
 * Stand-in for the Clusterware message bundles: a facility's messages are the properties file
 * <facility>.properties in oracle/cluster/resources or oracle/gridhome/resources.
 */
package oracle.ops.mgmt.nls;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Properties;

public class MessageBundle {
    private static final String[] FOLDERS = {"oracle/cluster/resources/", "oracle/gridhome/resources/"};

    private final String m_facility;
    private final Properties m_messages = new Properties();

    private MessageBundle(String facility) {
        m_facility = facility;
        for (String folder : FOLDERS) {
            try (InputStream in = MessageBundle.class.getClassLoader()
                    .getResourceAsStream(folder + facility + ".properties")) {
                if (in != null) {
                    m_messages.load(in);
                    return;
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The bundle of a facility, such as PrGo. */
    public static MessageBundle getMessageBundle(String facility) {
        return new MessageBundle(facility);
    }

    /**
     * The message with the given ID, its {0}, {1}, ... filled from args. With withId the text
     * starts with the facility and ID, as in "PRGO-1698: ". An unknown ID gives the ID itself.
     */
    public String getMessage(String id, boolean withId, Object... args) {
        String text = MessageFormat.format(m_messages.getProperty(id, id), args);
        return withId ? m_facility.toUpperCase() + "-" + id + ": " + text : text;
    }

    /** The message whose ID is the constant's name. */
    public String getMessage(Enum<?> id, boolean withId, Object... args) {
        return getMessage(id.name(), withId, args);
    }
}
