/*
 * Unchecked exception that carries a message and a cause; its three static helpers return their
 * argument unchanged.
 */
package io.obrelia.axonserver.exception;

public class CriticalEventException extends RuntimeException {

    public CriticalEventException(String message, Throwable cause) {
        super(message, cause);
    }

    public static String F(String s) {
        return s;
    }

    public static String decode(String s) {
        return s;
    }

    public static String decodeString(String s) {
        return s;
    }
}
