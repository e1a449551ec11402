/*
 * Unchecked exception for a component that could not start, carrying the cause.
 */
package io.obrelia.proxy.handler;

public class FailedToStartException extends RuntimeException {

    public FailedToStartException(String message, Exception e) {
        super(message, e);
    }
}
