/*
 * An unchecked exception with an optional message; it carries no cause, only the text it is given.
 */
package io.obrelia.axonserver.eventstore.transformation;

/**
 * A transformation request that fails whenever it is applied, so that replaying its log entry does not help.
 */
public class NonTransientTransformationException extends RuntimeException {

    public NonTransientTransformationException() {
    }

    public NonTransientTransformationException(String message) {
        super(message);
    }
}
