package net.syvavia.automationapp.utility;

/**
 * A dotted version number such as "2.1.10", compared part by part as numbers. Missing or
 * non-numeric parts count as 0.
 */
public class Version {
    private final String version;

    public Version(String version) {
        this.version = version == null ? "" : version.trim();
    }

    public boolean isLowerThan(String other) {
        String[] a = version.split("\\."), b = (other == null ? "" : other.trim()).split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = part(a, i), y = part(b, i);
            if (x != y)
                return x < y;
        }
        return false;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
