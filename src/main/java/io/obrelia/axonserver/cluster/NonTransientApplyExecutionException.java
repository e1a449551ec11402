/*
 * Runtime exception whose toString shows the message alone, without the class name, and falls back
 * to the cause's message when no message is set.
 */
package io.obrelia.axonserver.cluster;

/**
 * @see LogEntryExecutor
 */
public class NonTransientApplyExecutionException extends RuntimeException {

    public NonTransientApplyExecutionException(String message, Throwable cause) {
        super(message, cause);
    }

    @Override
    public String toString() {
        return getMessage() != null ? getMessage() : getCause().getMessage();
    }

    public NonTransientApplyExecutionException(Throwable cause) {
        super(cause);
    }
}
