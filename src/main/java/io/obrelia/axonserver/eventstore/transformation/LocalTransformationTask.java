/*
 * Once started, runs applyAndCompact on a timer. Each run first applies every transformation in
 * APPLYING status and marks it applied, then compacts every event store in COMPACTING state and
 * marks it compacted. Runs follow one another and never overlap. Each step logs and swallows its
 * own error, so one failing context leaves the others untouched and the timer keeps going.
 */
package io.obrelia.axonserver.eventstore.transformation;

import io.obrelia.axonserver.eventstore.transformation.apply.MarkTransformationApplied;
import io.obrelia.axonserver.eventstore.transformation.compact.MarkEventStoreCompacted;
import io.obrelia.axonserver.eventstore.transformation.jpa.EventStoreStateJpa;
import io.obrelia.axonserver.eventstore.transformation.jpa.EventStoreStateRepository;
import io.obrelia.axonserver.eventstore.transformation.jpa.EventStoreTransformationJpa;
import io.obrelia.axonserver.eventstore.transformation.jpa.EventStoreTransformationRepository;
import io.obrelia.axonserver.eventstore.transformation.requestprocessor.Transformers;

import java.time.Duration;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.SmartLifecycle;
import org.springframework.stereotype.Component;

import reactor.core.Disposable;
import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;
import reactor.core.scheduler.Schedulers;

/**
 * Carries out, at each interval, what the transformations ask of this node's event stores: a transformation that is
 * being applied is applied once by the {@link Transformers} and then marked applied, and an event store that is being
 * compacted is compacted and marked compacted (in a cluster the marks go through the context's log). A failure leaves
 * the operation in progress, to be tried again at the next interval.
 */
@Component
public class LocalTransformationTask implements TransformationTask, SmartLifecycle {

    private static final Logger logger = LoggerFactory.getLogger(LocalTransformationTask.class);

    private final EventStoreTransformationRepository transformations;
    private final EventStoreStateRepository states;
    private final Transformers transformers;
    private final MarkTransformationApplied markTransformationApplied;
    private final MarkEventStoreCompacted markEventStoreCompacted;
    private final Duration interval;
    /**
     * Ids this node has already applied. A retry after only the mark failed marks again instead of
     * applying twice. The set is held in memory only.
     */
    private final Set<String> applied = ConcurrentHashMap.newKeySet();
    private volatile Disposable running;

    @Autowired
    public LocalTransformationTask(EventStoreTransformationRepository transformations, EventStoreStateRepository states,
                                   Transformers transformers, MarkTransformationApplied markTransformationApplied,
                                   MarkEventStoreCompacted markEventStoreCompacted) {
        // The default check interval is five seconds.
        this(transformations, states, transformers, markTransformationApplied, markEventStoreCompacted,
             Duration.ofSeconds(5));
    }

    public LocalTransformationTask(EventStoreTransformationRepository transformations, EventStoreStateRepository states,
                                   Transformers transformers, MarkTransformationApplied markTransformationApplied,
                                   MarkEventStoreCompacted markEventStoreCompacted, Duration interval) {
        this.transformations = transformations;
        this.states = states;
        this.transformers = transformers;
        this.markTransformationApplied = markTransformationApplied;
        this.markEventStoreCompacted = markEventStoreCompacted;
        this.interval = interval;
    }

    @Override
    public synchronized void start() {
        // Repeated start calls keep the single subscription; start and stop are synchronized so
        // that they don't race.
        if (running == null) {
            // Ticks that arrive while a run is still busy are dropped, and concatMap runs one
            // applyAndCompact at a time, so a slow run delays the next one rather than piling runs
            // up.
            running = Flux.interval(interval, Schedulers.boundedElastic())
                          .onBackpressureDrop()
                          .concatMap(tick -> applyAndCompact())
                          .subscribe();
        }
    }

    @Override
    public synchronized void stop() {
        if (running != null) {
            running.dispose();
            running = null;
        }
    }

    @Override
    public boolean isRunning() {
        return running != null;
    }

    private Mono<Void> applyAndCompact() {
        // defer queries the repository again at each subscription, meaning each tick, instead of
        // once when the Flux is built.
        Flux<Void> applying = Flux.defer(() -> Flux.fromIterable(
                                          transformations.findAllByStatus(EventStoreTransformationJpa.Status.APPLYING)))
                                  .concatMap(transformation -> apply(transformation.context(),
                                                                     transformation.transformationId()));
        Flux<Void> compacting = Flux.defer(() -> Flux.fromIterable(states.findAll()))
                                    .filter(state -> state.state() == EventStoreStateJpa.State.COMPACTING)
                                    .concatMap(state -> transformers.compact(state.context())
                                                                    .then(markEventStoreCompacted.markCompacted(
                                                                            state.inProgressOperationId(),
                                                                            state.context()))
                                                                    .onErrorResume(e -> failed(state.context(), e)));
        // Compaction starts only after every application of this run has finished. The outer
        // onErrorResume catches repository failures, because an error reaching the interval
        // subscription would end it and no later tick would run.
        return applying.thenMany(compacting).then()
                       .onErrorResume(e -> {
                           logger.warn("Reading the transformations or event store states failed", e);
                           return Mono.empty();
                       });
    }

    private Mono<Void> apply(String context, String transformationId) {
        // Example: if apply succeeded but markApplied failed, the id is already in the set, so the
        // next tick goes straight to markApplied.
        Mono<Void> application = applied.contains(transformationId) ? Mono.empty()
                : transformers.apply(context, transformationId)
                              .then(Mono.fromRunnable(() -> applied.add(transformationId)));
        // onErrorResume covers both the application and the mark.
        return application.then(markTransformationApplied.markApplied(context, transformationId))
                          .onErrorResume(e -> failed(context, e));
    }

    /**
     * Logs and completes empty, so the surrounding concatMap moves on to the next item.
     */
    private static Mono<Void> failed(String context, Throwable error) {
        logger.warn("{}: transformation of the event store failed", context, error);
        return Mono.empty();
    }
}
