/*
 * Updates two JPA rows in one blocking runnable that runs on Reactor's bounded elastic scheduler.
 * The transformation row gets APPLIED and the current date, and the context's state row is reset
 * to idle. Both lookups are conditional, so an unknown id, a wrong context, or a state owned by
 * another operation leaves that row untouched while the Mono still completes empty.
 */
package io.obrelia.axonserver.eventstore.transformation.apply;

import io.obrelia.axonserver.eventstore.transformation.jpa.EventStoreStateRepository;
import io.obrelia.axonserver.eventstore.transformation.jpa.EventStoreTransformationJpa;
import io.obrelia.axonserver.eventstore.transformation.jpa.EventStoreTransformationRepository;

import java.util.Date;

import org.springframework.stereotype.Component;

import reactor.core.publisher.Mono;
import reactor.core.scheduler.Schedulers;

/**
 * Marks a transformation applied on this node's control database: the transformation gets the status
 * {@code APPLIED} and its date, and the event store of its context is idle again.
 */
@Component("localMarkTransformationApplied")
public class LocalMarkTransformationApplied implements MarkTransformationApplied {

    private final EventStoreTransformationRepository transformations;
    private final EventStoreStateRepository states;

    public LocalMarkTransformationApplied(EventStoreTransformationRepository transformations,
                                          EventStoreStateRepository states) {
        this.transformations = transformations;
        this.states = states;
    }

    @Override
    public Mono<Void> markApplied(String context, String transformationId) {
        // Nothing runs until subscription. The repository calls block, which is why the work moves
        // to boundedElastic instead of running on the subscriber's thread.
        return Mono.fromRunnable(() -> {
                       // A transformation id found under a different context is ignored silently
                       // rather than failing.
                       transformations.findById(transformationId)
                                      .filter(transformation -> transformation.context().equals(context))
                                      .ifPresent(transformation -> {
                                          transformation.setStatus(EventStoreTransformationJpa.Status.APPLIED);
                                          transformation.setDateApplied(new Date());
                                          transformations.save(transformation);
                                      });
                       // The state is ended only when its in-progress operation is this
                       // transformation, so a compaction or another transformation that has since
                       // claimed the context is not cleared.
                       states.findById(context)
                             .filter(state -> transformationId.equals(state.inProgressOperationId()))
                             .ifPresent(state -> {
                                 state.endOperation();
                                 states.save(state);
                             });
                   })
                   .subscribeOn(Schedulers.boundedElastic())
                   .then();
    }
}
