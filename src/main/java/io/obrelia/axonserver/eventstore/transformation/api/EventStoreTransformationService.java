/*
 * Declares the reactive operations on a context's transformations. Each takes the caller's
 * Authentication, and all except the listing return a Mono<Void> that completes empty on success.
 */
package io.obrelia.axonserver.eventstore.transformation.api;

import io.obrelia.axonserver.api.Authentication;
import io.obrelia.axonserver.grpc.event.Event;

import java.time.Instant;
import java.util.Optional;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * Transformations of the events of a context: a transformation is started, collects replace and delete actions for
 * events (each given the sequence of the previous action), is cancelled or applied; afterwards the event store can
 * be compacted.
 */
public interface EventStoreTransformationService {

    Flux<Transformation> transformations(String context, Authentication authentication);

    Mono<Void> start(String id, String context, String description, Authentication authentication);

    Mono<Void> deleteEvent(String context, String transformationId, long token, long sequence,
                           Authentication authentication);

    Mono<Void> replaceEvent(String context, String transformationId, long token, Event event, long sequence,
                            Authentication authentication);

    Mono<Void> cancel(String context, String transformationId, Authentication authentication);

    Mono<Void> startApplying(String context, String transformationId, long sequence, Authentication authentication);

    /**
     * Compaction is keyed by its own compaction id, not by a transformation id.
     */
    Mono<Void> startCompacting(String compactionId, String context, Authentication authentication);

    /**
     * A transformation of the events of a context and its state.
     */
    interface Transformation {

        String id();

        String context();

        int version();

        String description();

        Status status();

        Optional<String> applyRequester();

        Optional<Instant> appliedAt();

        Optional<Long> lastSequence();

        enum Status {
            ACTIVE,
            CANCELLED,
            APPLYING,
            APPLIED
        }
    }
}
