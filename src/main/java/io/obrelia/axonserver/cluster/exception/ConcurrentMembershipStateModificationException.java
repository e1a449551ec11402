package io.obrelia.axonserver.cluster.exception;

/**
 * Thrown when invoking multiple configuration changes simultaneously.
 */
public class ConcurrentMembershipStateModificationException extends RuntimeException {

    public ConcurrentMembershipStateModificationException(String message) {
        super(message);
    }
}
