/*
 * Stand-in for the result of an RHP action as it travels between sites: a text whose first line
 * is SUCCESS or FAILURE, followed by the return values (name=value, one a line) of a success or
 * the message of a failure.
 */
package oracle.cluster.gridhome.client;

import java.util.LinkedHashMap;
import java.util.Map;

public class GridHomeActionResult {
    private static final String SUCCESS = "SUCCESS";
    private static final String FAILURE = "FAILURE";

    private final boolean m_success;
    private final Map<String, String> m_values = new LinkedHashMap<>();

    /** Reads a result text. */
    public GridHomeActionResult(String result) throws GridHomeActionException {
        String[] lines = String.valueOf(result).split("\n");
        m_success = lines[0].equals(SUCCESS);
        if (!m_success && !lines[0].equals(FAILURE)) {
            throw new GridHomeActionException("Not an action result: " + result);
        }
        for (int i = 1; m_success && i < lines.length; i++) {
            String[] value = lines[i].split("=", 2);
            if (value.length < 2) {
                throw new GridHomeActionException("Not a return value: " + lines[i]);
            }
            m_values.put(value[0], value[1]);
        }
    }

    public boolean isSuccess() {
        return m_success;
    }

    public Map<String, String> getReturnValues() {
        return m_values;
    }

    /** The result of a success without return values. */
    public static String genSuccessOutput() {
        return SUCCESS;
    }

    /** The result of a success with the given return values, each name=value. */
    public static String genSuccessRetValue(String... values) {
        return SUCCESS + "\n" + String.join("\n", values);
    }

    /** The result of a failure with the given message. */
    public static String genFailureOutput(String message) {
        return FAILURE + "\n" + message;
    }
}
