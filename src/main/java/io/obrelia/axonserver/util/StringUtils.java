/*
 * Static string helpers built on one emptiness test that treats null and the empty string alike.
 * getOrDefault relies on it, so a value of only spaces is not empty and is returned as it is.
 */
package io.obrelia.axonserver.util;

/**
 * Helpers for strings.
 */
public class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * @return the value, or the default when the value is null or empty
     */
    public static String getOrDefault(String value, String defaultValue) {
        return isEmpty(value) ? defaultValue : value;
    }

    /**
     * Makes a value from a request safe to write to a log: line breaks are replaced, so a value cannot add lines.
     */
    public static String sanitize(String value) {
        // Each carriage return and each line feed becomes one underscore; for example, a\r\nb
        // becomes a__b.
        return value == null ? null : value.replaceAll("[\r\n]", "_");
    }
}
