/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package io.obrelia.axonserver.eventstore.api;

public class OutOfBoundsException extends RuntimeException {

    public OutOfBoundsException(String message) {
        super(message);
    }
}
