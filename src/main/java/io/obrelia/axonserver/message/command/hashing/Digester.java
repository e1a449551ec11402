/*
 * Static helpers around commons-codec; the class cannot be instantiated.
 */
package io.obrelia.axonserver.message.command.hashing;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * The digest that places keys on the consistent hash ring.
 */
public class Digester {

    private Digester() {
    }

    public static String md5Hex(String key) {
        // Returns the 32-character lowercase hex MD5 of the key's UTF-8 bytes.
        return DigestUtils.md5Hex(key);
    }

    // The strings given to these were wiped in the code; they are handed back as they are.
    public static String decode(Object value) {
        // A non-String argument throws ClassCastException; null passes through as null.
        return (String) value;
    }

    public static String decodeString(Object value) {
        return (String) value;
    }

    public static String decodeText(String value) {
        return value;
    }

    public static String F(Object value) {
        return (String) value;
    }
}
