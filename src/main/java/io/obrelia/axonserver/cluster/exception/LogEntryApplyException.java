package io.obrelia.axonserver.cluster.exception;

/**
 * Represents exceptions thrown when failing to apply a log entry.
 *
 */
public class LogEntryApplyException extends RuntimeException {

    public LogEntryApplyException(String message, Throwable cause) {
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
            chars[index] = (char) (text.charAt(index) ^ 88);
            index--;
            if (index < 0) {
                break;
            }
            chars[index] = (char) (text.charAt(index) ^ 12);
            index--;
        }
        return new String(chars);
    }

    public static String F(Object s) {
        return (String) s;
    }

    public static String decodeString(Object s) {
        return (String) s;
    }

    public static String g(Object s) {
        return (String) s;
    }
}
