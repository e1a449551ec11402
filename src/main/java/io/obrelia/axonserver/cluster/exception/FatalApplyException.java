/*
 * Unchecked exception that carries a message and the failure's underlying cause.
 */
package io.obrelia.axonserver.cluster.exception;

public class FatalApplyException extends RuntimeException {

    public FatalApplyException(String message, Throwable cause) {
        super(message, cause);
    }
}
