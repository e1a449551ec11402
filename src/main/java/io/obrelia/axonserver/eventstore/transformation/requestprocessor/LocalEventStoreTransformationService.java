/*
 * Implements the transformation service on the local JPA tables and the per-transformation entry
 * stores, with every repository call on the bounded elastic scheduler. start and startCompacting
 * claim the context's state row, and cancel releases it. startApplying changes only the
 * transformation's status and leaves the state claimed until the applied marker ends it.
 * deleteEvent and replaceEvent both go through store. It checks that the transformation is active,
 * that the request names the last stored sequence and that the token rises, then appends the
 * action under the next sequence and records that sequence and token on the row.
 */
package io.obrelia.axonserver.eventstore.transformation.requestprocessor;

import io.obrelia.axonserver.api.Authentication;
import io.obrelia.axonserver.eventstore.transformation.DeleteEvent;
import io.obrelia.axonserver.eventstore.transformation.NonTransientTransformationException;
import io.obrelia.axonserver.eventstore.transformation.ReplaceEvent;
import io.obrelia.axonserver.eventstore.transformation.TransformationAction;
import io.obrelia.axonserver.eventstore.transformation.api.EventStoreTransformationService;
import io.obrelia.axonserver.eventstore.transformation.jpa.EventStoreStateJpa;
import io.obrelia.axonserver.eventstore.transformation.jpa.EventStoreStateRepository;
import io.obrelia.axonserver.eventstore.transformation.jpa.EventStoreTransformationJpa;
import io.obrelia.axonserver.eventstore.transformation.jpa.EventStoreTransformationRepository;
import io.obrelia.axonserver.grpc.event.Event;

import java.time.Instant;
import java.util.Date;
import java.util.Optional;

import org.springframework.stereotype.Service;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;
import reactor.core.scheduler.Schedulers;

/**
 * The transformations of the event stores of this node. A context has one transformation or compaction in progress
 * at a time: its event store state names the operation. A transformation stores its actions in its entry store in
 * the order of their sequence; each request names the sequence of the previous action (-1 for the first), and the
 * tokens of the events that it deletes or replaces ascend.
 */
@Service("localEventStoreTransformationService")
public class LocalEventStoreTransformationService implements EventStoreTransformationService {

    private final EventStoreTransformationRepository transformations;
    private final EventStoreStateRepository states;
    private final TransformationEntryStoreProvider entryStores;

    public LocalEventStoreTransformationService(EventStoreTransformationRepository transformations,
                                                EventStoreStateRepository states,
                                                TransformationEntryStoreProvider entryStores) {
        this.transformations = transformations;
        this.states = states;
        this.entryStores = entryStores;
    }

    @Override
    public Flux<Transformation> transformations(String context, Authentication authentication) {
        // Reads at subscription time. Each loaded entity is wrapped in a view that reads its
        // fields on every call.
        return Flux.defer(() -> Flux.fromIterable(transformations.findByContext(context)))
                   .map(JpaTransformation::new);
    }

    @Override
    public Mono<Void> start(String id, String context, String description, Authentication authentication) {
        return blocking(() -> {
            // Claims the context first. If the context is not idle this throws, and no
            // transformation row is written.
            startOperation(context, id, EventStoreStateJpa.State.TRANSFORMING);
            EventStoreTransformationJpa transformation = new EventStoreTransformationJpa();
            transformation.setTransformationId(id);
            transformation.setContext(context);
            transformation.setDescription(description);
            transformation.setStatus(EventStoreTransformationJpa.Status.ACTIVE);
            // Counts every transformation of the context whatever its status, and the new row is
            // not yet saved. With two earlier transformations, the new one gets version 3.
            transformation.setVersion(transformations.findByContext(context).size() + 1);
            transformations.save(transformation);
        });
    }

    @Override
    public Mono<Void> deleteEvent(String context, String transformationId, long token, long sequence,
                                  Authentication authentication) {
        // The token inside the action is the same one that store checks for ascending order.
        return store(context, transformationId, token, sequence, TransformationAction.newBuilder()
                .setDeleteEvent(DeleteEvent.newBuilder().setToken(token))
                .build());
    }

    @Override
    public Mono<Void> replaceEvent(String context, String transformationId, long token, Event event, long sequence,
                                   Authentication authentication) {
        // The replacement event is stored whole inside the action; this service does not compare
        // it with the original event.
        return store(context, transformationId, token, sequence, TransformationAction.newBuilder()
                .setReplaceEvent(ReplaceEvent.newBuilder().setToken(token).setEvent(event))
                .build());
    }

    @Override
    public Mono<Void> cancel(String context, String transformationId, Authentication authentication) {
        return blocking(() -> {
            // Only an ACTIVE transformation of this context can be cancelled; any other fails with
            // NonTransientTransformationException.
            EventStoreTransformationJpa transformation = active(context, transformationId);
            transformation.setStatus(EventStoreTransformationJpa.Status.CANCELLED);
            transformations.save(transformation);
            // Releases the context's state row, if there is one, so a new transformation or
            // compaction can start.
            endOperation(context);
        });
    }

    @Override
    public Mono<Void> startApplying(String context, String transformationId, long sequence,
                                    Authentication authentication) {
        return blocking(() -> {
            EventStoreTransformationJpa transformation = active(context, transformationId);
            // The caller must name the last stored sequence, so applying covers exactly the
            // actions the caller has seen. With actions 0 to 4 stored, sequence must be 4; with
            // none stored, it must be -1.
            checkSequence(transformation, sequence);
            transformation.setStatus(EventStoreTransformationJpa.Status.APPLYING);
            // The username is kept as the applier and exposed later as applyRequester.
            transformation.setApplier(authentication.username());
            // The state row stays TRANSFORMING here; only the transformation's status changes.
            transformations.save(transformation);
        });
    }

    @Override
    public Mono<Void> startCompacting(String compactionId, String context, Authentication authentication) {
        // Fails like start when the context already has a transformation or compaction in
        // progress.
        return blocking(() -> startOperation(context, compactionId, EventStoreStateJpa.State.COMPACTING));
    }

    private Mono<Void> store(String context, String transformationId, long token, long sequence,
                             TransformationAction action) {
        // All checks run on a bounded elastic thread before anything is written, so a rejected
        // request stores no action.
        return Mono.fromCallable(() -> {
                       EventStoreTransformationJpa transformation = active(context, transformationId);
                       checkSequence(transformation, sequence);
                       // Tokens must rise strictly. After token 100, a request for 100 or 99 fails
                       // and 101 passes; the first action may use any token.
                       if (transformation.lastEventToken() != null && token <= transformation.lastEventToken()) {
                           throw new NonTransientTransformationException(
                                   "Token " + token + " does not follow token " + transformation.lastEventToken());
                       }
                       return transformation;
                   })
                   .subscribeOn(Schedulers.boundedElastic())
                   .flatMap(transformation -> entryStores.provide(context, transformationId)
                                                         .flatMap(store -> store.store(
                                                                 new ProtoTransformationEntry(sequence + 1, action)))
                                                         .then(Mono.fromRunnable(() -> {
                                                             // The row is updated only after the entry store
                                                             // write completes. A failed write leaves the
                                                             // expected sequence unchanged, so the same request
                                                             // can be retried. Example: a request with sequence
                                                             // -1 stores entry 0 and sets lastSequence to 0.
                                                             transformation.setLastSequence(sequence + 1);
                                                             transformation.setLastEventToken(token);
                                                             transformations.save(transformation);
                                                         })));
    }

    private void startOperation(String context, String operationId, EventStoreStateJpa.State operation) {
        // A context without a row gets a new entity, and its null state counts as idle.
        EventStoreStateJpa state = states.findById(context).orElseGet(EventStoreStateJpa::new);
        // Both TRANSFORMING and COMPACTING block a new operation, so a context runs one operation
        // at a time.
        if (state.state() != null && state.state() != EventStoreStateJpa.State.IDLE) {
            throw new NonTransientTransformationException(
                    "Context " + context + " is " + state.state() + " under " + state.inProgressOperationId());
        }
        state.setContext(context);
        state.setState(operation);
        // The operation id is what the applied and compacted markers later match against.
        state.setInProgressOperationId(operationId);
        states.save(state);
    }

    private void endOperation(String context) {
        // Does nothing when the context has no row.
        states.findById(context).ifPresent(state -> {
            state.endOperation();
            states.save(state);
        });
    }

    private EventStoreTransformationJpa active(String context, String transformationId) {
        // A wrong context and a non-ACTIVE status fail with the same message.
        return transformations.findById(transformationId)
                              .filter(t -> t.context().equals(context))
                              .filter(t -> t.status() == EventStoreTransformationJpa.Status.ACTIVE)
                              .orElseThrow(() -> new NonTransientTransformationException(
                                      "No active transformation " + transformationId + " in context " + context));
    }

    private static void checkSequence(EventStoreTransformationJpa transformation, long sequence) {
        // A transformation with no stored actions expects -1.
        long last = Optional.ofNullable(transformation.lastSequence()).orElse(-1L);
        if (sequence != last) {
            throw new NonTransientTransformationException(
                    "Sequence " + sequence + " is not the last sequence " + last + " of the transformation");
        }
    }

    private static Mono<Void> blocking(Runnable action) {
        // Runs the blocking work on boundedElastic when subscribed; an exception thrown by the
        // runnable becomes the Mono's error.
        return Mono.fromRunnable(action).subscribeOn(Schedulers.boundedElastic()).then();
    }

    /**
     * A read-only view over the entity. Status is mapped by constant name, so valueOf throws
     * IllegalArgumentException if the API's Status lacks a constant named like a JPA status.
     */
    private record JpaTransformation(EventStoreTransformationJpa jpa) implements Transformation {

        @Override
        public String id() {
            return jpa.transformationId();
        }

        @Override
        public String context() {
            return jpa.context();
        }

        @Override
        public int version() {
            return jpa.version();
        }

        @Override
        public String description() {
            return jpa.description();
        }

        @Override
        public Status status() {
            return Status.valueOf(jpa.status().name());
        }

        @Override
        public Optional<String> applyRequester() {
            return Optional.ofNullable(jpa.applier());
        }

        @Override
        public Optional<Instant> appliedAt() {
            // Converts the stored Date to an Instant; a null date gives an empty Optional.
            return Optional.ofNullable(jpa.dateApplied()).map(Date::toInstant);
        }

        @Override
        public Optional<Long> lastSequence() {
            return Optional.ofNullable(jpa.lastSequence());
        }
    }
}
