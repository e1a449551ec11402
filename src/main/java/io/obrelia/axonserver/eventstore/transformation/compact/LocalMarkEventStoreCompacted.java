/*
 * Looks up the state row by the id of the operation in progress rather than by context. If that
 * row belongs to the given context, it resets the row to idle and saves it, all inside a blocking
 * runnable on the bounded elastic scheduler.
 */
package io.obrelia.axonserver.eventstore.transformation.compact;

import io.obrelia.axonserver.eventstore.transformation.jpa.EventStoreStateRepository;

import org.springframework.stereotype.Component;

import reactor.core.publisher.Mono;
import reactor.core.scheduler.Schedulers;

/**
 * Marks the compaction of a context's event store done on this node's control database: the event store is idle
 * again.
 */
@Component("localMarkEventStoreCompacted")
public class LocalMarkEventStoreCompacted implements MarkEventStoreCompacted {

    private final EventStoreStateRepository states;

    public LocalMarkEventStoreCompacted(EventStoreStateRepository states) {
        this.states = states;
    }

    @Override
    public Mono<Void> markCompacted(String compactionId, String context) {
        // The derived query returns an Optional, so at most one state row is expected per
        // operation id. An unknown id or a row of another context completes without any change.
        return Mono.fromRunnable(() -> states.findOptionalByInProgressOperationId(compactionId)
                                             .filter(state -> state.context().equals(context))
                                             .ifPresent(state -> {
                                                 state.endOperation();
                                                 states.save(state);
                                             }))
                   .subscribeOn(Schedulers.boundedElastic())
                   .then();
    }
}
