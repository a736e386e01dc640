/*
 * Stand-in for the Clusterware version class: five dotted numbers, such as 12.1.0.2.0. A new
 * Version is the version of the running software.
 */
package oracle.ops.mgmt.cluster;

import java.util.Arrays;

import oracle.ops.mgmt.database.ConfigurationException;

public class Version {
    private static final String CURRENT = "19.0.0.0.0";

    private final int[] m_numbers;

    /** The version of the running software. */
    public Version() {
        m_numbers = parse(CURRENT);
    }

    private Version(int[] numbers) {
        m_numbers = numbers;
    }

    /**
     * Parses a dotted version; missing trailing numbers are 0. No text gives no version.
     */
    public static Version getVersion(String version) throws ConfigurationException {
        if (version == null) {
            return null;
        }
        try {
            return new Version(parse(version));
        } catch (NumberFormatException e) {
            throw new ConfigurationException("Invalid version " + version);
        }
    }

    /** The version 12.1.0.2.0. */
    public static Version get12102Version() {
        return new Version(parse("12.1.0.2.0"));
    }

    /** Whether the version is older than 12.2. */
    public static boolean isPre122(Version version) {
        return compare(version, parse("12.2")) < 0;
    }

    /** Whether the version is older than 12.1.0.2. */
    public static boolean isPre12102(Version version) {
        return compare(version, parse("12.1.0.2")) < 0;
    }

    private static int[] parse(String version) {
        String[] parts = version.trim().split("\\.");
        if (parts.length > 5) {
            throw new NumberFormatException(version);
        }
        int[] numbers = new int[5];
        for (int i = 0; i < parts.length; i++) {
            numbers[i] = Integer.parseUnsignedInt(parts[i]);
        }
        return numbers;
    }

    private static int compare(Version version, int[] other) {
        return Arrays.compare(version.m_numbers, other);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Version && Arrays.equals(m_numbers, ((Version) other).m_numbers);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(m_numbers);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int n : m_numbers) {
            sb.append(sb.length() > 0 ? "." : "").append(n);
        }
        return sb.toString();
    }
}
