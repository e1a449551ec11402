/*
 * Unchecked. CommandDispatcher catches it while recording a command and answers the sender with
 * TOO_MANY_REQUESTS.
 */
package io.obrelia.axonserver.message.command;

/**
 * Thrown when a message cannot be accepted because the buffer for pending messages is full.
 */
public class InsufficientBufferCapacityException extends RuntimeException {

    public InsufficientBufferCapacityException(String message) {
        super(message);
    }
}
