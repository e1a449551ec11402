/*
 * Holds a context name paired with raw bytes as a Serializable bean, with setters and a
 * no-argument constructor so a serializer can rebuild it. It also offers static string helpers:
 * one XORs characters against two fixed keys, and two return their input unchanged.
 */
package io.obrelia.axonserver.message.event;

import java.io.Serializable;

public class ScheduledEventWrapper implements Serializable {
    private byte[] bytes;
    private String context;

    // Decodes an obfuscated string by XOR-ing its characters with two alternating keys, from the end backwards.
    public static String decodeString(Object o) {
        String text = (String) o;
        char[] cc = new char[text.length()];
        char key = (char) (-(-4) << -(-4) ^ -(-4) << (2 ^ 3));
        int i = text.length() - (3 >> 1);
        char xorKey = (char) (-(-3) << -(-3) ^ -(-2));
        while (i >= 0) {
            cc[i] = (char) (text.charAt(i--) ^ xorKey);
            if (i < 0) {
                break;
            }
            cc[i] = (char) (text.charAt(i--) ^ key);
        }
        return new String(cc);
    }

    /**
     * The array reference is stored without copying, so later writes to the caller's array show
     * through getBytes.
     */
    public ScheduledEventWrapper(String context, byte[] bytes) {
        this.bytes = bytes;
        this.context = context;
    }

    public ScheduledEventWrapper() {
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getContext() {
        return context;
    }

    public byte[] getBytes() {
        return bytes;
    }

    /**
     * Returns its argument unchanged, including null.
     */
    public static String F(String value) {
        return value;
    }

    /**
     * Returns its argument unchanged, including null.
     */
    public static String decode(String value) {
        return value;
    }
}
