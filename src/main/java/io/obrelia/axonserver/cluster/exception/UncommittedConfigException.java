package io.obrelia.axonserver.cluster.exception;

/**
 * Thrown when an new configuration (cluster membership group) is applied to the log, but there is an
 * existing uncommitted configuration.
 *
 */
public class UncommittedConfigException extends RuntimeException {

    public UncommittedConfigException(String message) {
        super(message);
    }

    public UncommittedConfigException(String message, Throwable cause) {
        super(message, cause);
    }
}
