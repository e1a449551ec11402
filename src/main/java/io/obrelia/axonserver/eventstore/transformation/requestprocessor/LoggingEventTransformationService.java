/*
 * Wraps another transformation service and passes every call on to it unchanged, adding log lines
 * around the calls that start or change a transformation. Each such method first asks the delegate
 * for its Mono and then hands that Mono to logged. logged adds a debug line when the Mono is
 * subscribed and a warning with the exception when it fails. Success is not logged, and listing
 * transformations is not logged at all. Calling a method logs nothing by itself; the lines appear
 * only once the returned Mono is subscribed.
 */
package io.obrelia.axonserver.eventstore.transformation.requestprocessor;

import io.obrelia.axonserver.api.Authentication;
import io.obrelia.axonserver.eventstore.transformation.api.EventStoreTransformationService;
import io.obrelia.axonserver.grpc.event.Event;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * Logs each transformation request that it hands to its delegate, and the request's failure.
 */
public class LoggingEventTransformationService implements EventStoreTransformationService {

    private static final Logger logger = LoggerFactory.getLogger(LoggingEventTransformationService.class);

    /**
     * Receives every call; the logging never changes what it gets or what it returns.
     */
    private final EventStoreTransformationService delegate;

    public LoggingEventTransformationService(EventStoreTransformationService delegate) {
        this.delegate = delegate;
    }

    @Override
    public Flux<Transformation> transformations(String context, Authentication authentication) {
        // Passed through as is, so reading the transformations of a context leaves no trace in the
        // log.
        return delegate.transformations(context, authentication);
    }

    @Override
    public Mono<Void> start(String id, String context, String description, Authentication authentication) {
        return logged(delegate.start(id, context, description, authentication), "start", context, id);
    }

    @Override
    public Mono<Void> deleteEvent(String context, String transformationId, long token, long sequence,
                                  Authentication authentication) {
        // The token is put into the action text, so deleting token 42 of transformation t1 in
        // context ctx logs "ctx: delete event 42 of transformation t1"; the sequence is not
        // logged.
        return logged(delegate.deleteEvent(context, transformationId, token, sequence, authentication),
                      "delete event " + token, context, transformationId);
    }

    @Override
    public Mono<Void> replaceEvent(String context, String transformationId, long token, Event event, long sequence,
                                   Authentication authentication) {
        // As with delete, the token goes into the action text; neither the event's content nor the
        // sequence is logged.
        return logged(delegate.replaceEvent(context, transformationId, token, event, sequence, authentication),
                      "replace event " + token, context, transformationId);
    }

    @Override
    public Mono<Void> cancel(String context, String transformationId, Authentication authentication) {
        return logged(delegate.cancel(context, transformationId, authentication), "cancel", context,
                      transformationId);
    }

    @Override
    public Mono<Void> startApplying(String context, String transformationId, long sequence,
                                    Authentication authentication) {
        return logged(delegate.startApplying(context, transformationId, sequence, authentication), "apply", context,
                      transformationId);
    }

    @Override
    public Mono<Void> startCompacting(String compactionId, String context, Authentication authentication) {
        // The compaction id fills the transformation slot of the message, so a compaction logs as
        // "ctx: compact of transformation <compactionId>".
        return logged(delegate.startCompacting(compactionId, context, authentication), "compact", context,
                      compactionId);
    }

    /**
     * doFirst runs before the delegate's Mono is subscribed, so the debug line is written even
     * when the request then fails. doOnError logs and passes the same error on, so callers still
     * receive the failure. Because the exception is the argument after the last placeholder, SLF4J
     * logs it with its stack trace.
     */
    private Mono<Void> logged(Mono<Void> request, String action, String context, String id) {
        return request.doFirst(() -> logger.debug("{}: {} of transformation {}", context, action, id))
                      .doOnError(e -> logger.warn("{}: {} of transformation {} failed", context, action, id, e));
    }
}
