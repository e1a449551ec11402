/*
 * Receives serialized events from the event store flux for one iterator, filters them into that
 * iterator's buffer, and runs the listeners registered for the stream's context after every event,
 * on completion and on error. BaseSubscriber's default subscription requests unbounded demand, so
 * the amount fetched is governed only by the permits the iterator emits on its request sink.
 */
package io.obrelia.axonserver.message.event;

import io.obrelia.axonserver.enterprise.cluster.AutoRebalancing;
import io.obrelia.axonserver.grpc.event.EventWithToken;
import io.obrelia.axonserver.localstorage.SerializedEventWithToken;
import io.obrelia.axonserver.localstorage.query.Pipeline;

import jakarta.annotation.Nonnull;

import java.util.Collections;

import reactor.core.publisher.BaseSubscriber;

class EventStreamSubscriber extends BaseSubscriber<SerializedEventWithToken> {

    final DefaultEventSupplier supplier;
    final EventStreamIterator iterator;
    final Pipeline pipeline;
    final String streamName;

    EventStreamSubscriber(EventStreamIterator iterator, DefaultEventSupplier supplier, Pipeline pipeline, String debugInfo) {
        this.iterator = iterator;
        this.supplier = supplier;
        this.pipeline = pipeline;
        this.streamName = debugInfo;
    }

    @Override
    protected void hookOnError(@Nonnull Throwable throwable) {
        DefaultEventSupplier.logger.warn("", streamName, throwable);
        // Finished is set before the listeners run, so a listener that checks the iterator already
        // finds it ended.
        iterator.finished.set(true);
        iterator.supplier.listeners.getOrDefault(streamName, Collections.emptySet()).forEach(Runnable::run);
    }

    @Override
    protected void hookOnNext(@Nonnull SerializedEventWithToken serializedEventWithToken) {
        iterator.lastToken.set(serializedEventWithToken.getToken());
        if (DefaultEventSupplier.logger.isTraceEnabled()) {
            DefaultEventSupplier.logger.trace(AutoRebalancing.D(""), serializedEventWithToken.getToken());
        }
        if (iterator.accepts(serializedEventWithToken, pipeline)) {
            synchronized (iterator.buffer) {
                iterator.buffer.add(serializedEventWithToken.toEventWithToken());
            }
        } else {
            // A rejected event is still buffered, as an entry holding only its token, so the
            // consumer still sees the stream's position move past it.
            synchronized (iterator.buffer) {
                iterator.buffer.add(EventWithToken.newBuilder().setToken(serializedEventWithToken.getToken()).build());
            }
        }
        // Listeners are looked up by streamName, which holds the context name, so only listeners
        // registered for this context run.
        iterator.supplier.listeners.getOrDefault(streamName, Collections.emptySet()).forEach(Runnable::run);
    }

    @Override
    protected void hookOnComplete() {
        DefaultEventSupplier.logger.info(AutoRebalancing.D(""), streamName);
        iterator.finished.set(true);
        iterator.supplier.listeners.getOrDefault(streamName, Collections.emptySet()).forEach(Runnable::run);
    }
}
