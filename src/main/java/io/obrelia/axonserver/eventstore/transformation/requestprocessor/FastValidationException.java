/*
 * An unchecked exception that carries only a message; the fast-validation service throws it for
 * requests it refuses.
 */
package io.obrelia.axonserver.eventstore.transformation.requestprocessor;

/**
 * A transformation request refused by a validation that any node can make: another node would refuse it too.
 */
public class FastValidationException extends RuntimeException {

    public FastValidationException(String message) {
        super(message);
    }
}
