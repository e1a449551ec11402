/*
 * Unchecked exception for event store pipeline failures, with constructors for every mix of
 * message and cause.
 */
package io.obrelia.axonserver.eventstore.disruptor;

public class PipelinedEventStoreException extends RuntimeException{
    public PipelinedEventStoreException(Throwable cause) {
        super(cause);
    }

    public PipelinedEventStoreException(String message, Throwable cause) {
        super(message, cause);
    }

    public PipelinedEventStoreException() {
        super();
    }

    public PipelinedEventStoreException(String message) {
        super(message);
    }
}
