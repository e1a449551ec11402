/*
 * Cluster-aware transformation service that turns each state-changing call into a protobuf command
 * and replicates it to the context's replicator instead of applying it locally. Only
 * transformations() reads through the wrapped delegate. Every write builds its message with a
 * Principal derived from the caller's Authentication, and replicate wraps it in a
 * SerializedObject. The method then resolves the replicator for the context and sends the entry.
 * Each returned Mono is lazy: nothing is built into an entry or replicated until it is subscribed.
 * The doFirst, doOnSuccess and doOnError hooks log around that replication.
 */
package io.obrelia.axonserver.eventstore.transformation.cluster;

import com.google.protobuf.MessageLite;

import io.obrelia.axonserver.api.Authentication;
import io.obrelia.axonserver.cluster.Replicator;
import io.obrelia.axonserver.event.clustered.transformation.ApplyTransformation;
import io.obrelia.axonserver.event.clustered.transformation.CancelTransformation;
import io.obrelia.axonserver.event.clustered.transformation.CompactEventStore;
import io.obrelia.axonserver.event.clustered.transformation.DeleteEvent;
import io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent;
import io.obrelia.axonserver.event.clustered.transformation.StartTransformation;
import io.obrelia.axonserver.eventstore.transformation.api.EventStoreTransformationService;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.apply.TransformationAppliedStateJpa;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.compact.CompactedEventStoreStateJpa;
import io.obrelia.axonserver.grpc.Principal;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;
import io.obrelia.axonserver.grpc.event.Event;

import jakarta.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public class ClusteredEventStoreTransformationService implements EventStoreTransformationService {
    private final ReplicatorProvider replicatorProvider;
    /**
     * Used only for the read-only transformations query; no write call reaches it.
     */
    private final EventStoreTransformationService delegate;

    public ClusteredEventStoreTransformationService(EventStoreTransformationService delegate,
                                                    ReplicatorProvider replicatorProvider) {
        this.replicatorProvider = replicatorProvider;
        this.delegate = delegate;
    }

    @Override
    public Flux<Transformation> transformations(String context, @Nonnull Authentication authentication) {
        // Listing is not replicated; it is answered directly from the delegate's data.
        return delegate.transformations(context, authentication);
    }

    @Override
    public Mono<Void> start(String transformationId, String context, String description,
                            @Nonnull Authentication authentication) {
        // doFirst logs when the returned Mono is subscribed, before replication starts. Because
        // the result is Mono<Void>, doOnSuccess fires with a null value on empty completion, and
        // doOnError logs with the throwable as the last argument.
        return replicate(context,
                         StartTransformation.newBuilder()
                                            .setId(transformationId)
                                            .setContext(context)
                                            .setDescription(description)
                                            .setPrincipal(toPrincipal(authentication))
                                            .build())
                .doFirst(() -> logger.info(TransformationAppliedStateJpa.decode(""),
                                           transformationId,
                                           description,
                                           context))
                .doOnSuccess(ignored -> logger.info(CompactedEventStoreStateJpa.decode(""),
                                                    transformationId,
                                                    description,
                                                    context))
                .doOnError(error -> logger.error(TransformationAppliedStateJpa.decode(""),
                                                 transformationId,
                                                 description,
                                                 context,
                                                 error));
    }

    @Override
    public Mono<Void> deleteEvent(String context, String transformationId, long token, long sequence,
                                  @Nonnull Authentication authentication) {
        // The event is addressed by both token and sequence; both go into the replicated command,
        // and the error log adds the sequence and username.
        return replicate(context,
                         DeleteEvent.newBuilder()
                                    .setContext(context)
                                    .setTransformationId(transformationId)
                                    .setToken(token)
                                    .setSequence(sequence)
                                    .setPrincipal(toPrincipal(authentication))
                                    .build())
                .doFirst(() -> logger.info(CompactedEventStoreStateJpa.decode(""),
                                           token,
                                           transformationId,
                                           context))
                .doOnSuccess(ignored -> logger.info(TransformationAppliedStateJpa.decode(""),
                                                    token,
                                                    transformationId,
                                                    context))
                .doOnError(error -> logger.error(
                        CompactedEventStoreStateJpa.decode(""),
                        token,
                        transformationId,
                        context,
                        sequence,
                        authentication.username(),
                        error));
    }

    @Override
    public Mono<Void> replaceEvent(String context, String transformationId, long token, Event newEvent,
                                   long sequence, @Nonnull Authentication authentication) {
        // Same shape as deleteEvent, but the replacement Event is embedded in the replicated
        // command.
        return replicate(context,
                         ReplaceEvent.newBuilder()
                                     .setContext(context)
                                     .setTransformationId(transformationId)
                                     .setToken(token)
                                     .setSequence(sequence)
                                     .setEvent(newEvent)
                                     .setPrincipal(toPrincipal(authentication))
                                     .build())
                .doFirst(() -> logger.info(
                        TransformationAppliedStateJpa.decode(""),
                        token,
                        transformationId,
                        context))
                .doOnSuccess(ignored -> logger.info(
                        CompactedEventStoreStateJpa.decode(""),
                        token,
                        transformationId,
                        context))
                .doOnError(error -> logger.error(
                        TransformationAppliedStateJpa.decode(""),
                        token,
                        transformationId,
                        context,
                        sequence,
                        authentication.username(),
                        error));
    }

    @Override
    public Mono<Void> cancel(String context, String transformationId,
                             @Nonnull Authentication authentication) {
        // Cancellation carries only the transformation id and context besides the principal.
        return replicate(context,
                         CancelTransformation.newBuilder()
                                             .setContext(context)
                                             .setId(transformationId)
                                             .setPrincipal(toPrincipal(authentication))
                                             .build())
                .doFirst(() -> logger.info(
                        CompactedEventStoreStateJpa.decode(""),
                        transformationId,
                        context))
                .doOnSuccess(ignored -> logger.info(
                        TransformationAppliedStateJpa.decode(""),
                        transformationId,
                        context))
                .doOnError(error -> logger.error(
                        CompactedEventStoreStateJpa.decode(""),
                        transformationId,
                        context,
                        authentication.username(),
                        error));
    }

    @Override
    public Mono<Void> startApplying(String context, String transformationId, long lastEventToken,
                                    @Nonnull Authentication authentication) {
        // lastEventToken is stored in the command's sequence field, not in a separately named
        // token field.
        return replicate(context,
                         ApplyTransformation.newBuilder()
                                            .setContext(context)
                                            .setId(transformationId)
                                            .setSequence(lastEventToken)
                                            .setPrincipal(toPrincipal(authentication))
                                            .build())
                .doFirst(() -> logger.info(
                        TransformationAppliedStateJpa.decode(""),
                        transformationId,
                        context))
                .doOnSuccess(ignored -> logger.info(
                        CompactedEventStoreStateJpa.decode(""),
                        transformationId,
                        context))
                .doOnError(error -> logger.error(
                        TransformationAppliedStateJpa.decode(""),
                        transformationId,
                        context,
                        lastEventToken,
                        authentication.username(),
                        error));
    }

    @Override
    public Mono<Void> startCompacting(String eventStoreId, String context,
                                      @Nonnull Authentication authentication) {
        // eventStoreId is sent as the compaction id; logs identify the operation only by context.
        return replicate(context,
                         CompactEventStore.newBuilder()
                                          .setContext(context)
                                          .setPrincipal(toPrincipal(authentication))
                                          .setCompactionId(eventStoreId)
                                          .build())
                .doFirst(() -> logger.info(
                        CompactedEventStoreStateJpa.decode(""),
                        context))
                .doOnSuccess(ignored -> logger.info(
                        TransformationAppliedStateJpa.decode(""),
                        context))
                .doOnError(error -> logger.error(
                        CompactedEventStoreStateJpa.decode(""),
                        context,
                        authentication.username(),
                        error));
    }

    private Principal toPrincipal(Authentication authentication) {
        // Only the username is propagated in the replicated command; no other Authentication data
        // is included.
        return Principal.newBuilder().setUser(authentication.username()).build();
    }

    private Mono<Void> replicate(String context, MessageLite changeEvent) {
        // The entry records the fully qualified name of the command's class next to its serialized
        // bytes, so one entry format can carry every command type built above.
        SerializedObject entry =
                SerializedObject.newBuilder()
                                .setType(changeEvent.getClass().getName())
                                .setData(changeEvent.toByteString())
                                .build();

        // If the provider emits no replicator, flatMap yields an empty Mono: nothing is
        // replicated, yet the caller's doOnSuccess still fires. Errors from the provider or the
        // replicator propagate to doOnError.
        return replicatorProvider.replicatorForContext(context)
                                 .flatMap(replicator -> replicator.replicate(entry))
                                 .flatMap(ignored -> Mono.empty());
    }

    /**
     * Instance field, initialized when the object is constructed and shared by all the logging
     * hooks above.
     */
    private final Logger logger = LoggerFactory.getLogger(ClusteredEventStoreTransformationService.class);

    /**
     * Resolves the replicator for a context asynchronously; an empty result makes replicate
     * complete without sending anything.
     */
    public interface ReplicatorProvider {

        Mono<Replicator> replicatorForContext(String context);
    }
}
