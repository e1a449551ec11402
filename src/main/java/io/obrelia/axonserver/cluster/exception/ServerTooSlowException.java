/*
 * Unchecked exception, with or without a cause; RaftErrorMapping reports it under the
 * SERVER_TOO_SLOW error code.
 */
package io.obrelia.axonserver.cluster.exception;

public class ServerTooSlowException extends RuntimeException {

    public ServerTooSlowException(String message, Throwable cause) {
        super(message, cause );
    }

    public ServerTooSlowException(String message) {
        super(message);
    }
}
