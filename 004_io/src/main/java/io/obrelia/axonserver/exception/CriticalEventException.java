package io.obrelia.axonserver.exception;

public class CriticalEventException extends RuntimeException {

    public CriticalEventException(String message, Throwable cause) {
        super(message, cause);
    }
}
