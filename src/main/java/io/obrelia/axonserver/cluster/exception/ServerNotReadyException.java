package io.obrelia.axonserver.cluster.exception;

/**
 * Thrown when server is requested to execute an action but it is not in proper state.
 *
 */
public class ServerNotReadyException extends RuntimeException {

    public ServerNotReadyException(String message) {
        super(message);
    }

    public ServerNotReadyException(String message, Throwable cause) {
        super(message, cause);
    }
}
