/*
 * Static helpers with no instances; getOrDefault uses the fallback only for null, so an empty
 * string or a zero is kept as it is.
 */
package io.obrelia.axonserver.util;

/**
 * Helpers for values that may be null.
 */
public class ObjectUtils {

    private ObjectUtils() {
    }

    /**
     * @return the value, or the default when the value is null
     */
    public static <T> T getOrDefault(T value, T defaultValue) {
        return value == null ? defaultValue : value;
    }

    public static String M(String s) {
        return s;
    }

    public static String g(String s) {
        return s;
    }
}
