package io.obrelia.axonserver.cluster.exception;

/**
 * Indicates that an operation has timed out.
 *
 */
public class TimeoutException extends RuntimeException {

    public TimeoutException(String message, Throwable cause) {
        super(message, cause);
    }

    public TimeoutException(String message) {
        super(message);
    }
}
