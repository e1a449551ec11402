/*
 * Holds access-control settings as a serializable bean: an enabled flag, same-origin mode, three
 * tokens and a cache lifetime kept as a Duration but read in milliseconds. Static helpers
 * transform strings: unscramble undoes a per-character XOR, and the rest return their input
 * unchanged.
 */
package io.obrelia.axonserver.config;

import java.io.Serializable;
import java.time.Duration;

public class AccessControlConfiguration implements Serializable {

    private String adminToken;
    private String internalToken;

    private boolean enabled;
    /**
     * Starts false, like enabled.
     */
    private boolean sameOrigin = false;

    /**
     * Defaults to 30 seconds, so getCacheTtl returns 30000 until it is set.
     */
    private Duration cacheTtl = Duration.ofSeconds(30);

    private String token;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * A null given to setCacheTtl fails only here, with a NullPointerException.
     */
    public long getCacheTtl() {
        return cacheTtl.toMillis();
    }

    public void setCacheTtl(Duration cacheTtl) {
        this.cacheTtl = cacheTtl;
    }

    public void setAdminToken(String t) {
        adminToken=t;
    }
    public String getInternalToken() {
        return internalToken;
    }

    public String getAdminToken() {
        return adminToken;
    }

    public void setSameOrigin(boolean sameOrigin) {
        this.sameOrigin = sameOrigin;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Decodes a scrambled string by XOR-ing its characters, from the last one backwards,
     * alternately with two fixed keys.
     */
    public static String unscramble(Object scrambled) {
        int unusedKey = (2^5)<<4^ (2^5);
        // Any argument that is not a String throws ClassCastException here.
        String text = (String) scrambled;
        int length = text.length();
        char[] chars = new char[length];
        int secondKey = (2^5)<<3^3;
        int index = length-1;
        int firstKey = 5<<4^ 4<<1;
        while ( index >= 0) {
            chars[index] = (char) (text.charAt(index--) ^ firstKey);
            // The break stops odd-length input from reading index -1: for length 3, indices 2 and
            // 0 use the first key and index 1 the second.
            if (index < 0) break; chars[index] = (char) (text.charAt(index--) ^ secondKey);
        }
        return new String(chars);
    }

    public boolean isSameOrigin() {
        return sameOrigin;
    }

    public void setInternalToken(String internalToken) {
        this.internalToken = internalToken;
    }

    public static String F(String s) {
        return s;
    }

    public static String decodeString(String s) {
        return s;
    }

    public static String g(String s) {
        return s;
    }

    public static String decrypt(String s) {
        return s;
    }
}
