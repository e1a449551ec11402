/*
 * Starts event-store queries for HTTP clients and streams their results as server-sent events.
 * query cancels any earlier subscriber registered under the same client stream id and resolves an
 * EventStore for the context. It then hands the emitter to a new QueryStreamSubscriber, which
 * performs the actual streaming. activeQueries is the shared map of subscribers keyed by client
 * stream id. Each subscriber also holds this object to reuse its logger.
 */
package io.obrelia.axonserver.rest;

import io.obrelia.axonserver.localstorage.file.multitier.LowerTierEventStoreLocator;
import io.obrelia.axonserver.message.event.EventStore;
import io.obrelia.axonserver.topology.EventStoreLocator;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Async;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.mvc.method.annotation.SseEmitter;

@Component
public class HttpStreamingQuery {

    final Logger logger = LoggerFactory.getLogger(HttpStreamingQuery.class);
    /**
     * Keyed by client stream id, so a repeated id replaces the earlier stream's entry.
     */
    private final ConcurrentMap<String, QueryStreamSubscriber> activeQueries = new ConcurrentHashMap<>();
    private final EventStoreLocator eventStoreLocator;

    public HttpStreamingQuery(EventStoreLocator eventStoreLocator) {
        this.eventStoreLocator = eventStoreLocator;
    }

    /**
     * Failures are not thrown to the caller: they reach the client as an "error" event on the
     * emitter, after which the emitter is completed.
     */
    @Async
    public void query(String context, Authentication authentication, String query, String token,
                      boolean liveEvents,
                      boolean forceReadFromLeader, String clientStreamId,
                      SseEmitter sseEmitter,
                      boolean querySnapshots) {
        // Removing and cancelling the old subscriber first means a client that reopens a stream
        // under the same id stops receiving rows from its previous query.
        QueryStreamSubscriber oldSubscriber = activeQueries.remove(clientStreamId);
        if (oldSubscriber != null) {
            logger.debug("", clientStreamId);
            oldSubscriber.cancel();
        }

        try {
            EventStore eventStore = eventStoreLocator.getEventStore(context, forceReadFromLeader);
            // A null store is reported to the client as one "No leader for context" error event,
            // and the stream is closed without creating a subscriber.
            if (eventStore == null) {
                sseEmitter.send(SseEmitter.event().name("error").data("No leader for context: "
                                                                              + context));
                sseEmitter.complete();
                return;
            }
            QueryStreamSubscriber subscriber = new QueryStreamSubscriber(this, sseEmitter, eventStore, context,
                                                                         authentication, query, token,
                                                                         liveEvents, querySnapshots);
            // Registered under the client's id so that a later request with the same id can find
            // and cancel it.
            activeQueries.put(clientStreamId, subscriber);
            // On an SSE timeout, the subscriber disposes its Reactor subscription, which stops the
            // store query.
            sseEmitter.onTimeout(subscriber::cancel);
        } catch (Exception ex) {
            try {
                logger.warn(LowerTierEventStoreLocator.g(""), query, ex.getMessage(), ex);
                sseEmitter.send(SseEmitter.event().name("error").data(ex.getMessage()));
            } catch (IOException io) {
                // ignore
            }
            sseEmitter.complete();
        }
    }

    public static String M(String value) {
        return value;
    }

    public static String decode(String value) {
        return value;
    }
}
