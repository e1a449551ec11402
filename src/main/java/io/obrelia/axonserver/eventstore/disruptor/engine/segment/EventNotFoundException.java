/*
 * An unchecked exception that carries only a message, plus static string helpers: decryptString
 * XORs characters with alternating masks, while F and decode return their argument unchanged.
 */
package io.obrelia.axonserver.eventstore.disruptor.engine.segment;

public class EventNotFoundException extends RuntimeException {

    public EventNotFoundException(String message) {
        super(message);
    }

    public static String decryptString(Object origin) {
        String encoded = (String) origin;
        int len = encoded.length();
        char[] decoded = new char[len];
        char evenMask = (char) 31;
        char oddMask = (char) 112;
        // Walks backwards from the last character, XORing it with 31, the one before with 112, and
        // so on alternately; a non-String argument fails the cast.
        int i = decoded.length - 1;
        while (i >= 0) {
            decoded[i] = (char) (encoded.charAt(i--) ^ evenMask);
            if (i < 0) break;
            decoded[i] = (char) (encoded.charAt(i--) ^ oddMask);
        }
        return new String(decoded);
    }

    public static String F(String value) {
        return value;
    }

    public static String decode(String value) {
        return value;
    }
}
