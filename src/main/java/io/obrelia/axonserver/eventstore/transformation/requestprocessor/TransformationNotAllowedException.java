/*
 * Reports, as a fast validation failure, that a context's events may not be transformed; it
 * carries only a message.
 */
package io.obrelia.axonserver.eventstore.transformation.requestprocessor;

/**
 * The events of the context may not be transformed (see
 * {@link io.obrelia.axonserver.eventstore.transformation.spi.TransformationAllowed}).
 */
public class TransformationNotAllowedException extends FastValidationException {

    public TransformationNotAllowedException(String message) {
        super(message);
    }
}
