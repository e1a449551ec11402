/*
 * Routes queries to handlers and follows them to completion. A query from a local client goes to
 * one handler per component, and a proxied query goes to the single handler on its client stream.
 * Both paths build an ActiveQuery, register it in the shared cache under the query's message id,
 * and send it out. Later responses and completions are matched to it by that id, and the last
 * completion removes it from the cache. A handler that disconnects counts as having completed
 * every query still waiting for it.
 */
package io.obrelia.axonserver.message.query;

import io.obrelia.axonserver.applicationevents.TopologyEvents;
import io.obrelia.axonserver.configuration.runtime.Context;
import io.obrelia.axonserver.enterprise.routing.QueryHandlerFinder;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.grpc.ProcessingInstruction;
import io.obrelia.axonserver.grpc.ProcessingKey;
import io.obrelia.axonserver.grpc.SerializedQuery;
import io.obrelia.axonserver.grpc.query.QueryRequest;
import io.obrelia.axonserver.grpc.query.QueryResponse;
import io.obrelia.axonserver.message.ClientStreamIdentification;
import io.obrelia.axonserver.message.command.InsufficientBufferCapacityException;
import io.obrelia.axonserver.metric.BaseMetricName;
import io.obrelia.axonserver.metric.MeterFactory;
import io.obrelia.axonserver.util.NonReplacingConstraintCache;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.event.EventListener;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Component;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

/**
 * Sends each query to the subscribed handlers, one per component, and streams their responses back to the sender
 * until every handler has completed.
 */
@Component
public class QueryDispatcher {

    private static final Logger logger = LoggerFactory.getLogger(QueryDispatcher.class);

    private final QueryHandlerFinder queryHandlerFinder;
    private final NonReplacingConstraintCache<String, ActiveQuery> queryCache;
    private final MeterFactory meterFactory;

    public QueryDispatcher(QueryHandlerFinder queryHandlerFinder,
                           NonReplacingConstraintCache<String, ActiveQuery> queryCache, MeterFactory meterFactory) {
        this.queryHandlerFinder = queryHandlerFinder;
        this.queryCache = queryCache;
        this.meterFactory = meterFactory;
    }

    /**
     * Removes the query metrics of a deleted context.
     */
    public void deleteMetrics(Context context) {
        // The five query metric names are removed under the context tag for the deleted context.
        for (BaseMetricName name : new BaseMetricName[]{BaseMetricName.ACTIVE_QUERIES, BaseMetricName.QUERIES,
                BaseMetricName.QUERY_ERRORS, BaseMetricName.QUERY_QUEUE_SIZE, BaseMetricName.QUERY_QUEUE_WAIT}) {
            meterFactory.remove(name, "context", context.getName());
        }
    }

    /**
     * Dispatches a query from a client of this node to one handler of each component subscribed to it.
     *
     * @param responseConsumer takes each response
     * @param onCompleted      takes the query's message id once all handlers have completed
     */
    public void query(SerializedQuery query, Authentication authentication, Consumer<QueryResponse> responseConsumer,
                      Consumer<String> onCompleted) {
        QueryRequest request = query.query();
        dispatch(query, request.getClientId(),
                 queryHandlerFinder.findQueryHandlersOnePerComponent(query.context(), request),
                 responseConsumer, onCompleted);
    }

    /**
     * Dispatches a query that another node has sent here for the handler on the query's client stream.
     */
    public void dispatchProxied(SerializedQuery query, Consumer<QueryResponse> responseConsumer,
                                Consumer<String> onCompleted, boolean streaming) {
        // The handler is looked up under the context and client stream the other node named. If
        // that handler has unsubscribed, the empty list below ends the query with
        // HANDLER_NOT_FOUND.
        QueryHandler handler = queryHandlerFinder.findByClientAndQuery(
                new ClientStreamIdentification(query.context(), query.clientStreamId()), query.query().getQuery());
        dispatch(query, query.query().getClientId(), handler == null ? List.of() : List.of(handler),
                 responseConsumer, onCompleted);
    }

    private void dispatch(SerializedQuery query, String sourceClientId, Collection<QueryHandler> handlers,
                          Consumer<QueryResponse> responseConsumer, Consumer<String> onCompleted) {
        // Without a TIMEOUT instruction the timeout is Long.MAX_VALUE, which ActiveQuery caps so
        // the query never times out. Without a streaming instruction, streaming is false.
        long timeout = instruction(query.query(), ProcessingKey.TIMEOUT).map(i -> i.getValue().getNumberValue())
                                                                        .orElse(Long.MAX_VALUE);
        boolean streaming = instruction(query.query(), ProcessingKey.CLIENT_SUPPORTS_STREAMING)
                .map(i -> i.getValue().getBooleanValue()).orElse(false);
        // Built before the checks, so every failure below reaches the sender through the
        // ActiveQuery's response and completion callbacks.
        ActiveQuery activeQuery = new ActiveQuery(query, sourceClientId, new HashSet<>(handlers), timeout,
                                                  responseConsumer, onCompleted);
        // With no handler nothing is cached, and the sender gets the error and the completion
        // callback at once.
        if (handlers.isEmpty()) {
            activeQuery.cancelWithError(ErrorCode.HANDLER_NOT_FOUND, "No handler for query: " + query.query().getQuery());
            return;
        }
        try {
            // If the query id is already in the cache, the running query is kept and only the new
            // one is answered with an error.
            if (queryCache.putIfAbsent(activeQuery.getKey(), activeQuery) != null) {
                activeQuery.cancelWithError(ErrorCode.QUERY_DISPATCH_ERROR,
                                            "Query with this id already in progress: " + activeQuery.getKey());
                return;
            }
        } catch (InsufficientBufferCapacityException e) {
            activeQuery.cancelWithError(ErrorCode.TOO_MANY_REQUESTS, e.getMessage());
            return;
        }
        handlers.forEach(handler -> {
            try {
                activeQuery.dispatched(handler, handler.dispatch(query, timeout, streaming));
            } catch (RuntimeException e) {
                logger.warn("{}: sending query to {} failed", activeQuery.getKey(), handler, e);
                // With a single handler the query cannot get any answer, so it leaves the cache
                // and ends with an error. With several, the failed handler counts as completed: of
                // three handlers, if one fails, the query waits for the other two.
                if (handlers.size() == 1) {
                    queryCache.remove(activeQuery.getKey());
                    activeQuery.cancelWithError(ErrorCode.QUERY_DISPATCH_ERROR,
                                                "Sending query failed: " + e.getMessage());
                } else {
                    handleComplete(activeQuery.getKey(), handler.getClientStreamId(), handler.getClientId());
                }
            }
        });
    }

    private static Optional<ProcessingInstruction> instruction(QueryRequest query, ProcessingKey key) {
        // Takes the first instruction with the key; later ones with the same key are ignored.
        return query.getProcessingInstructionsList().stream().filter(i -> key.equals(i.getKey())).findFirst();
    }

    /**
     * Hands a handler's response to the sender of the query that it answers.
     */
    public void handleResponse(QueryResponse response, String clientStreamId, String clientId) {
        ActiveQuery activeQuery = queryCache.get(response.getRequestIdentifier());
        // A response for an id no longer cached, because the query completed or expired, is only
        // logged and dropped.
        if (activeQuery == null) {
            logger.debug("{}: no query waiting for this response from {}", response.getRequestIdentifier(), clientId);
            return;
        }
        activeQuery.forward(response);
    }

    /**
     * Marks the query as completed by the handler on the client stream; the last one completes the query.
     */
    public void handleComplete(String requestId, String clientStreamId, String clientId) {
        ActiveQuery activeQuery = queryCache.get(requestId);
        // The query is removed from the cache only when this call completed it, so a handler
        // completing twice does not remove it early.
        if (activeQuery != null && activeQuery.complete(clientStreamId)) {
            queryCache.remove(requestId);
        }
    }

    /**
     * A handler that has left no longer holds up the queries that wait for it.
     */
    @EventListener
    public void on(TopologyEvents.QueryHandlerDisconnected event) {
        String clientStreamId = event.clientStreamIdentification().getClientStreamId();
        // The matching ids are collected into a list first, because handleComplete removes entries
        // from the cache.
        queryCache.entrySet().stream()
                  .filter(entry -> entry.getValue().waitingFor().contains(clientStreamId))
                  .map(Map.Entry::getKey)
                  .toList()
                  .forEach(requestId -> handleComplete(requestId, clientStreamId, null));
    }

    /**
     * Cancels, at the handler on the client stream, a query that another node had sent here.
     */
    public void cancelProxied(String requestId, String clientStreamId) {
        ActiveQuery activeQuery = queryCache.get(requestId);
        if (activeQuery != null) {
            // The result is not used; a handler that cannot cancel, such as one on a direct
            // stream, returns false.
            activeQuery.cancel(clientStreamId);
        }
    }

    /**
     * Grants the handler on the client stream more permits for the results of a query that another node had sent
     * here.
     */
    public void flowControlProxied(String requestId, String queryName, long permits, String context,
                                   String clientStreamId) {
        // The handler is found by context, client stream and query name; if it has unsubscribed,
        // the permits are dropped.
        QueryHandler handler = queryHandlerFinder.findByClientAndQuery(
                new ClientStreamIdentification(context, clientStreamId), queryName);
        if (handler != null) {
            handler.flowControl(requestId, queryName, permits);
        }
    }

    // The strings given to this were wiped in the code; they are handed back as they are.
    public static String g(String value) {
        return value;
    }
}
