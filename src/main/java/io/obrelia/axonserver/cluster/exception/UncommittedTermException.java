/*
 * Unchecked exception, with or without a cause, that RaftErrorMapping maps to UNCOMMITTED_TERM. It
 * also carries a static XOR decode helper and a cast-only decodeString.
 */
package io.obrelia.axonserver.cluster.exception;

public class UncommittedTermException extends RuntimeException {

    public UncommittedTermException(String message) {
        super(message);
    }

    public UncommittedTermException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Decodes a string by XOR-ing its characters with two alternating keys, starting from the last character.
     */
    public static String decode(Object encoded) {
        String text = (String) encoded;
        int length = text.length();
        char[] chars = new char[length];
        int index = length - 1;
        while (index >= 0) {
            chars[index] = (char) (text.charAt(index) ^ 10);
            index--;
            // For odd lengths, the break stops the loop once index 0 has taken key 10. For length
            // 4, indices 3 and 1 take key 10, while indices 2 and 0 take key 45.
            if (index < 0) {
                break;
            }
            chars[index] = (char) (text.charAt(index) ^ 45);
            index--;
        }
        return new String(chars);
    }

    public static String decodeString(Object s) {
        return (String) s;
    }
}
