/*
 * Wraps a CallStreamObserver of one aggregate's events and checks that each event's sequence
 * number is exactly one more than that of the last event forwarded. With strategy OFF nothing is
 * checked. FAIL sends an error downstream on the first gap and drops that event. Any other
 * strategy logs a warning and forwards the event anyway. All other observer calls are left to the
 * delegating base class.
 */
package io.obrelia.axonserver.message.event;

import io.obrelia.axonserver.grpc.stream.CallStreamObserverDelegator;
import io.obrelia.axonserver.interceptor.PluginEnabledEvent;
import io.obrelia.axonserver.localstorage.SerializedEvent;
import io.grpc.stub.CallStreamObserver;

import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SequenceValidationStreamObserver extends CallStreamObserverDelegator<SerializedEvent> {

     private static final Logger logger = LoggerFactory.getLogger(SequenceValidationStreamObserver.class);
 
     private final SequenceValidationStrategy strategy;
    private final String aggregateId;
    /**
     * Stays null until the first event is forwarded, so the first event is never checked. Rejected
     * events are not recorded here.
     */
    private final AtomicReference<SerializedEvent> lastEvent = new AtomicReference<>();

    public SequenceValidationStreamObserver(CallStreamObserver<SerializedEvent> delegate, SequenceValidationStrategy strategy, String aggregateId) {
        super(delegate);
        this.strategy = strategy;
        this.aggregateId = aggregateId;
    }

    @Override
    public void onNext(
            SerializedEvent next) {
        SerializedEvent previousEvent = lastEvent.get();
        // Example: if the previous sequence number is 4, the next must be 5. If 7 arrives instead,
        // the message reports 7 as actual and 5 as expected.
        if (!SequenceValidationStrategy.OFF.equals(strategy) && previousEvent != null
                && previousEvent.getAggregateSequenceNumber() + 1
                != next.getAggregateSequenceNumber()) {
            String errorMessage = PluginEnabledEvent.decodeString("");
            // The format arguments are the event's aggregate identifier, the identifier this
            // observer expects, the actual sequence number and the expected sequence number, in
            // that order.
            String errorString = String.format(
                    errorMessage,
                    next.getAggregateIdentifier(),
                    aggregateId,
                    next.getAggregateSequenceNumber(),
                    (previousEvent.getAggregateSequenceNumber() + 1));
            if (SequenceValidationStrategy.FAIL.equals(strategy)) {
                logger.info(errorString);
                delegate().onError(new RuntimeException(errorString));
                return;
            }

            logger.warn(errorString);
        }

        // The event is forwarded before it is recorded, so lastEvent only ever holds an event the
        // delegate has already received.
        delegate().onNext(next);
        lastEvent.set(next);
    }
}
