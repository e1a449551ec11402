package io.obrelia.axonserver.cluster.exception;

/**
 * Exception to wrap exception during server start-up.
 *
 */
public class ServerStartupException extends RuntimeException {

    /**
     * Decodes a string by XOR-ing its characters with two alternating keys, starting from the last character.
     */
    public static String decode(Object encoded) {
        String text = (String) encoded;
        int length = text.length();
        char[] chars = new char[length];
        int index = length - 1;
        while (index >= 0) {
            chars[index] = (char) (text.charAt(index) ^ 40);
            index--;
            if (index < 0) {
                break;
            }
            chars[index] = (char) (text.charAt(index) ^ 65);
            index--;
        }
        return new String(chars);
    }

    public ServerStartupException(String message) {
        super(message);
    }

    public ServerStartupException(String message, Throwable cause) {
        super(message, cause);
    }

    public static String decodeString(Object s) {
        return (String) s;
    }
}
