/*
 * Unchecked exception carrying only a message; only its type sets it apart.
 */
package io.obrelia.axonserver.eventstore.api;

public class UnrecoverableEventStoreException extends RuntimeException {

    public UnrecoverableEventStoreException(String message) {
        super(message);
    }
}
