package io.obrelia.axonserver.eventstore.transformation.cluster;

import io.obrelia.axonserver.api.Authentication;
import io.obrelia.axonserver.eventstore.transformation.api.EventStoreTransformationService;
import io.obrelia.axonserver.eventstore.transformation.requestprocessor.FastValidationException;
import io.obrelia.axonserver.grpc.event.Event;

import java.util.function.Function;
import java.util.function.Predicate;

import javax.annotation.Nonnull;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * Implementation of {@link EventStoreTransformationService} interface that dispatches API invocations given a policy
 * that checks if the local node is the leader of a raft group.
 * On a follower node, requests that fail on the primary implementation are retried on a pluggable fallback
 * implementation.
 */
public class LeaderFallbackEventStoreTransformationService implements EventStoreTransformationService {

    private final EventStoreTransformationService primary;
    private final Function<String, Boolean> leaderCheck;
    private final EventStoreTransformationService fallback;
    private final Predicate<Throwable> fallbackPredicate;

    /**
     * Builds a new implementation.
     *
     * @param primary         the actual implementation
     * @param fallback        the implementation that connects to the actual event store transformation leader
     * @param leaderCheck     check if the local node is the leader of a raft group
     * @param fallbackPredicate predicate to decide if fallback need to be executed given the error thrown from primary
     */
    private LeaderFallbackEventStoreTransformationService(EventStoreTransformationService primary,
                                                         EventStoreTransformationService fallback,
                                                         Function<String, Boolean> leaderCheck,
                                                         Predicate<Throwable> fallbackPredicate) {
        this.primary = primary;
        this.fallback = fallback;
        this.leaderCheck = leaderCheck;
        this.fallbackPredicate = fallbackPredicate;
    }


    private <T> Mono<T> dispatch(String context, Function<EventStoreTransformationService, Mono<T>> action) {
        return Mono.fromSupplier(() -> leaderCheck.apply(context))
                   .flatMap(leader -> Boolean.TRUE.equals(leader)
                           ? action.apply(primary)
                           : action.apply(primary).onErrorResume(fallbackPredicate, t -> action.apply(fallback)));
    }

    @Override
    public Mono<Void> cancel(String context, String transformationId, @Nonnull Authentication authentication) {
        return dispatch(context, service -> service.cancel(context, transformationId, authentication));
    }

    @Override
    public Flux<Transformation> transformations(String context, @Nonnull Authentication authentication) {
        return Mono.fromSupplier(() -> leaderCheck.apply(context))
                   .flatMapMany(leader -> Boolean.TRUE.equals(leader)
                           ? primary.transformations(context, authentication)
                           : fallback.transformations(context, authentication)
                   );
    }

    @Override
    public Mono<Void> startCompacting(String compactionId, String context, @Nonnull Authentication authentication) {
        return dispatch(context, service -> service.startCompacting(compactionId, context, authentication));
    }

    @Override
    public Mono<Void> start(String id, String context, String description, @Nonnull Authentication authentication) {
        return dispatch(context, service -> service.start(id, context, description, authentication));
    }

    /**
     * Builds a new implementation.
     *
     * @param primary         the actual implementation
     * @param fallback        the implementation that connects to the actual event store transformation leader
     * @param leaderCheck     check if the local node is the leader of a raft group
     */
    public LeaderFallbackEventStoreTransformationService(EventStoreTransformationService primary,
                                                         EventStoreTransformationService fallback,
                                                         Function<String, Boolean> leaderCheck) {
        this(primary,
             fallback,
             leaderCheck,
             throwable -> !(throwable instanceof FastValidationException));
    }

    @Override
    public Mono<Void> startApplying(String context, String transformationId, long sequence,
                                    @Nonnull Authentication authentication) {
        return dispatch(context, service -> service.startApplying(context, transformationId, sequence, authentication));
    }


    @Override
    public Mono<Void> deleteEvent(String context, String transformationId, long token, long modelName,
                                  @Nonnull Authentication authentication) {
        return dispatch(context,
                        service -> service.deleteEvent(context, transformationId, token, modelName, authentication));
    }

    @Override
    public Mono<Void> replaceEvent(String context, String transformationId,
                                   long token,
                                   Event event,
                                   long version,
                                   @Nonnull Authentication authentication) {
        return dispatch(context,
                        service -> service.replaceEvent(context,
                                                        transformationId,
                                                        token,
                                                        event,
                                                        version,
                                                        authentication));
    }
}
