/*
 * Pulls the events of one context from the event store and hands them out one at a time. The
 * constructor subscribes an EventStreamSubscriber to the event flux, then emits the first
 * GetEventsRequest on the request sink that the store reads from. Only this first request carries
 * the tracking token. The subscriber fills the shared buffer, and next() takes events from it
 * under the buffer's lock, asking for another batch whenever a batch's permits are used up. Once
 * the subscriber sets finished, hasNext and next throw, even if events are still buffered.
 */
package io.obrelia.axonserver.message.event;

import io.obrelia.axonserver.config.EventTransformationConfiguration;
import io.obrelia.axonserver.grpc.event.EventWithToken;
import io.obrelia.axonserver.grpc.event.GetEventsRequest;
import io.obrelia.axonserver.localstorage.SerializedEventWithToken;
import io.obrelia.axonserver.localstorage.query.Pipeline;
import io.obrelia.axonserver.localstorage.query.result.DefaultQueryResult;
import io.obrelia.axonserver.localstorage.query.result.EventExpressionResult;
import io.obrelia.axonserver.util.CloseableIterator;
import io.obrelia.axonserver.util.StreamObserverUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Sinks;

class EventStreamIterator implements CloseableIterator<EventWithToken> {

    private final Sinks.Many<GetEventsRequest> requests;

    /**
     * Counts the events that may still be taken before the next batch is requested. It starts at
     * PERMITS_PER_BATCH and goes back up by a full batch after each new request.
     */
    private final AtomicInteger permits;
    /**
     * events received from the event store that have not been returned by next() yet
     */
    final List<EventWithToken> buffer;
    /**
     * Token of the most recent event the subscriber received, set whether or not the filter
     * accepted that event.
     */
    final AtomicLong lastToken;
    final AtomicBoolean finished;

    final DefaultEventSupplier supplier;

    EventStreamIterator(DefaultEventSupplier supplier, String name, Sinks.Many<GetEventsRequest> requests,
                        Flux<SerializedEventWithToken> stream,
                        Pipeline pipeline, long trackingToken) {
        this.requests = requests;
        this.supplier = supplier;

        this.permits = new AtomicInteger(DefaultEventSupplier.PERMITS_PER_BATCH);
        this.buffer = new LinkedList<>();
        this.lastToken = new AtomicLong();
        this.finished = new AtomicBoolean();

        EventStreamSubscriber subscriber = new EventStreamSubscriber(this, supplier, pipeline, name);
        stream.subscribe(subscriber);

        // The failure handler returns true on FAIL_NON_SERIALIZED, so Reactor retries the emission
        // when another thread is emitting on the sink at the same moment; any other failure is not
        // retried.
        requests.emitNext(GetEventsRequest.newBuilder().setTrackingToken(trackingToken)
                                          .setNumberOfPermits(DefaultEventSupplier.PERMITS_PER_BATCH)
                                          .build(), (signalType, emitResult) -> emitResult == Sinks.EmitResult.FAIL_NON_SERIALIZED);
    }

    /**
     * An event passes when there is no filter pipeline, or when the pipeline's process returns
     * false for it.
     */
    final boolean accepts(SerializedEventWithToken serializedEventWithToken, Pipeline pipeline) {
        return pipeline == null ||
                !pipeline.process(new DefaultQueryResult(new EventExpressionResult(serializedEventWithToken.toEventWithToken())));
    }


    @Override
    public boolean hasNext() {
        if (finished.get()) {
            throw new IllegalStateException(EventTransformationConfiguration.D(""));
        }
        return !buffer.isEmpty();
    }

    @Override
    public EventWithToken next() {
        if (finished.get()) {
            throw new IllegalStateException(StreamObserverUtils.D(""));
        }
        EventWithToken event;
        synchronized (buffer) {
            if (buffer.isEmpty()) {
                throw new NoSuchElementException();
            }
            event = buffer.remove(0);
        }
        // Example: with 500 permits, the 500th call brings the count to 0, which sends a request
        // for 500 more and raises the count back to 500.
        if (permits.decrementAndGet() == 0) {
            requests.emitNext(GetEventsRequest.newBuilder().setNumberOfPermits(DefaultEventSupplier.PERMITS_PER_BATCH).build(), (signalType, emitResult) -> emitResult == Sinks.EmitResult.FAIL_NON_SERIALIZED);
            permits.addAndGet(DefaultEventSupplier.PERMITS_PER_BATCH);
        }
        return event;
    }

    @Override
    public void close() {
        try {
            // Completing the request sink ends the request flux handed to the event store; an
            // IllegalStateException thrown here is swallowed.
            requests.tryEmitComplete();
        } catch (IllegalStateException e) {
            // ignored
        }
    }
}
