/*
 * Wraps another transformation service and checks requests on this node before handing them on.
 * Starts and compactions first pass TransformationAllowed, while deletes and replacements first
 * read the targeted event through an EventProvider. One provider per transformation is created on
 * first use and cached in a concurrent map. It is closed when the transformation is cancelled or
 * starts applying, or when destroy runs. The delegate's Mono is built at once but is subscribed
 * only after validation completes empty, so a validation error means the delegate never runs.
 */
package io.obrelia.axonserver.eventstore.transformation.requestprocessor;

import io.obrelia.axonserver.api.Authentication;
import io.obrelia.axonserver.eventstore.transformation.api.EventStoreTransformationService;
import io.obrelia.axonserver.eventstore.transformation.spi.TransformationAllowed;
import io.obrelia.axonserver.grpc.event.Event;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * Validates a transformation request on this node before its delegate replicates it: a transformation starts only
 * where {@link TransformationAllowed} lets it, and an event is deleted or replaced only when the context holds an
 * event at its token; a replacement keeps the aggregate identifier and sequence number of the event it replaces.
 * A refused request fails with a {@link FastValidationException}, as it would on any other node.
 */
public class FastValidationEventStoreTransformationService implements EventStoreTransformationService {

    /**
     * Reads the events of one context by token; the tokens of one transformation come in ascending order.
     */
    public interface EventProvider {

        /**
         * Empty when the context has no event at the token; original turns that empty result into
         * a FastValidationException.
         */
        Mono<Event> event(long token);

        /**
         * Called once the provider has been removed from the per-transformation cache.
         */
        void close();
    }

    private final EventStoreTransformationService delegate;
    private final Function<String, EventProvider> eventProviders;
    private final TransformationAllowed transformationAllowed;
    /**
     * Keyed by transformation id. A provider is opened for the context named by the first request
     * for that id and reused by later requests, so its reads follow the ascending tokens.
     */
    private final Map<String, EventProvider> providersPerTransformation = new ConcurrentHashMap<>();

    public FastValidationEventStoreTransformationService(EventStoreTransformationService delegate,
                                                         Function<String, EventProvider> eventProviders,
                                                         TransformationAllowed transformationAllowed) {
        this.delegate = delegate;
        this.eventProviders = eventProviders;
        this.transformationAllowed = transformationAllowed;
    }

    @Override
    public Flux<Transformation> transformations(String context, Authentication authentication) {
        return delegate.transformations(context, authentication);
    }

    @Override
    public Mono<Void> start(String id, String context, String description, Authentication authentication) {
        // TransformationAllowed must complete empty; an error from it stops the start before the
        // delegate is subscribed.
        return transformationAllowed.validate(context)
                                    .then(delegate.start(id, context, description, authentication));
    }

    @Override
    public Mono<Void> deleteEvent(String context, String transformationId, long token, long sequence,
                                  Authentication authentication) {
        // A missing token fails here with a FastValidationException and never reaches the
        // delegate.
        return original(context, transformationId, token)
                .then(delegate.deleteEvent(context, transformationId, token, sequence, authentication));
    }

    @Override
    public Mono<Void> replaceEvent(String context, String transformationId, long token, Event event, long sequence,
                                   Authentication authentication) {
        // Example: replacing token 42, whose stored event has aggregate A at sequence 3, passes
        // only if the new event also carries A and 3. Any other identifier or sequence number
        // fails before the delegate is subscribed.
        return original(context, transformationId, token)
                .flatMap(original -> original.getAggregateIdentifier().equals(event.getAggregateIdentifier())
                        && original.getAggregateSequenceNumber() == event.getAggregateSequenceNumber()
                        ? Mono.just(original)
                        : Mono.error(new FastValidationException("Event " + token + " of context " + context
                                                                         + " must keep its aggregate identifier and sequence number")))
                .then(delegate.replaceEvent(context, transformationId, token, event, sequence, authentication));
    }

    @Override
    public Mono<Void> cancel(String context, String transformationId, Authentication authentication) {
        // doOnSuccess also fires on empty completion, so the provider is closed after any
        // successful cancel. After a failed cancel the provider stays cached for later requests.
        return delegate.cancel(context, transformationId, authentication)
                       .doOnSuccess(v -> close(transformationId));
    }

    @Override
    public Mono<Void> startApplying(String context, String transformationId, long sequence,
                                    Authentication authentication) {
        // No more actions are expected once applying starts, so the cached provider is released
        // after the delegate succeeds.
        return delegate.startApplying(context, transformationId, sequence, authentication)
                       .doOnSuccess(v -> close(transformationId));
    }

    @Override
    public Mono<Void> startCompacting(String compactionId, String context, Authentication authentication) {
        // Uses the same gate as start, so a compaction refused by TransformationAllowed never
        // reaches the delegate.
        return transformationAllowed.validate(context)
                                    .then(delegate.startCompacting(compactionId, context, authentication));
    }

    /**
     * ConcurrentHashMap's key set iterates in a weakly consistent way, so close can remove entries
     * during this loop without a ConcurrentModificationException.
     */
    public void destroy() {
        providersPerTransformation.keySet().forEach(this::close);
    }

    private Mono<Event> original(String context, String transformationId, long token) {
        // Deferred so that a provider is created only on subscription. computeIfAbsent makes
        // concurrent first requests for one transformation share a single provider, which keeps
        // the context of the first request.
        return Mono.defer(() -> providersPerTransformation.computeIfAbsent(transformationId,
                                                                           id -> eventProviders.apply(context))
                                                          .event(token))
                   .switchIfEmpty(Mono.error(() -> new FastValidationException(
                           "No event with token " + token + " in context " + context)));
    }

    private void close(String transformationId) {
        // Because remove is atomic, only one caller gets the provider, so it is closed at most
        // once even when cancel and destroy overlap.
        EventProvider provider = providersPerTransformation.remove(transformationId);
        if (provider != null) {
            provider.close();
        }
    }
}
