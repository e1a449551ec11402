/*
 * Unchecked exception for disruptor event store failures; its constructors mirror
 * RuntimeException's for message, cause, both or neither.
 */
package io.obrelia.axonserver.eventstore.disruptor;

/**
 * Generic DisruptorEventStore exception.
 */
public class DisruptorEventStoreException extends RuntimeException {


    public DisruptorEventStoreException(Throwable cause) {
        super(cause);
    }

    public DisruptorEventStoreException(String message, Throwable cause) {
        super(message, cause);
    }

    public DisruptorEventStoreException() {
    }

    public DisruptorEventStoreException(String message) {
        super(message);
    }
}
