/*
 * Keeps a map from subscription identifier to the open subscription, so that responses arriving
 * later can be routed back to their subscriber. A subscription starts either from a local client,
 * through subscribe, with every handler of the query and with metric counting, or from a request
 * proxied by another node, with only the handler on the named client stream and no counting.
 * Either way start stores it first and then sends the subscribe request to its handlers. Responses
 * come in through handleResponse, and the entry leaves the map through end, which unsubscribe or a
 * completion calls.
 */
package io.obrelia.axonserver.message.query.subscription;

import io.obrelia.axonserver.applicationevents.SubscriptionQueryEvents.ProxiedSubscriptionQueryRequest;
import io.obrelia.axonserver.applicationevents.SubscriptionQueryEvents.SubscriptionQueryResponseReceived;
import io.obrelia.axonserver.enterprise.routing.QueryHandlerFinder;
import io.obrelia.axonserver.grpc.query.QueryRequest;
import io.obrelia.axonserver.grpc.query.SubscriptionQuery;
import io.obrelia.axonserver.grpc.query.SubscriptionQueryRequest;
import io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse;
import io.obrelia.axonserver.message.ClientStreamIdentification;
import io.obrelia.axonserver.message.query.QueryHandler;
import io.obrelia.axonserver.message.query.subscription.metric.SubscriptionQueryMetricRegistry;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sends subscription queries to the handlers of their query and hands the handlers' updates and completion to the
 * subscriber, until it unsubscribes or a handler completes the subscription.
 */
@Component
public class SubscriptionQueryDispatcher {

    private static final Logger logger = LoggerFactory.getLogger(SubscriptionQueryDispatcher.class);

    private final QueryHandlerFinder queryHandlerFinder;
    private final SubscriptionQueryMetricRegistry metrics;
    /**
     * Keyed by subscription identifier; a second subscription with the same identifier replaces
     * the first, so responses and the unsubscribe reach only the newer one's subscriber and
     * handlers.
     */
    private final Map<String, Subscription> subscriptions = new ConcurrentHashMap<>();

    public SubscriptionQueryDispatcher(QueryHandlerFinder queryHandlerFinder,
                                       SubscriptionQueryMetricRegistry metrics) {
        this.queryHandlerFinder = queryHandlerFinder;
        this.metrics = metrics;
    }

    /**
     * Subscribes a client of this node: the query goes to every handler of it.
     */
    public void subscribe(String context, SubscriptionQuery query, UpdateHandler subscriber) {
        // When the finder returns no handler, the subscription is still stored and counted as
        // active, but nothing is sent and it stays open until unsubscribe.
        Collection<QueryHandler> handlers = queryHandlerFinder.findQueryHandlers(context, query.getQueryRequest());
        QueryRequest request = query.getQueryRequest();
        // Counted only here, for local subscriptions; the local flag set below lets end and
        // handleResponse keep the active and update counts in step with this increment.
        metrics.subscribed(context, request.getComponentName(), request.getQuery());
        start(new Subscription(context, query, subscriber, handlers, true));
    }

    /**
     * Subscribes, for a client on another node, the handler on the client stream that the request was sent to.
     */
    @EventListener
    public void on(ProxiedSubscriptionQueryRequest event) {
        SubscriptionQueryRequest request = event.subscriptionQuery();
        switch (request.getRequestCase()) {
            case SUBSCRIBE -> {
                SubscriptionQuery query = request.getSubscribe();
                // Looks up only the handler on the client stream that the other node picked, by
                // context, stream id and query name; null gives an empty handler list, so the
                // subscription is stored but nothing is sent.
                QueryHandler handler = queryHandlerFinder.findByClientAndQuery(
                        new ClientStreamIdentification(event.context(), event.clientStreamId()),
                        query.getQueryRequest().getQuery());
                start(new Subscription(event.context(), query, event.handler(),
                                       handler == null ? List.of() : List.of(handler), false));
            }
            // Only the identifier of the query carried by the unsubscribe is used, to find the
            // stored subscription.
            case UNSUBSCRIBE -> unsubscribe(request.getUnsubscribe().getSubscriptionIdentifier());
            // Other request kinds are logged at debug level and otherwise dropped.
            default -> logger.debug("{}: proxied {} not handled", event.context(), request.getRequestCase());
        }
    }

    private void start(Subscription subscription) {
        // Stored before dispatching, so a response that a handler sends while dispatch is still
        // running already finds the subscription; the other way round, handleResponse would log
        // and drop it.
        subscriptions.put(subscription.query().getSubscriptionIdentifier(), subscription);
        SubscriptionQueryRequest subscribe = SubscriptionQueryRequest.newBuilder()
                                                                     .setSubscribe(subscription.query()).build();
        subscription.handlers().forEach(handler -> handler.dispatch(subscribe));
    }

    /**
     * Ends the subscription at its handlers.
     */
    public void unsubscribe(String subscriptionId) {
        // For an unknown or already ended identifier, such as after a completion or a second
        // unsubscribe, end returns null and nothing is sent to the handlers.
        Subscription subscription = end(subscriptionId);
        if (subscription != null) {
            SubscriptionQueryRequest unsubscribe = SubscriptionQueryRequest.newBuilder()
                                                                           .setUnsubscribe(subscription.query())
                                                                           .build();
            // The handlers get back the stored query, with the identifier they were subscribed
            // with.
            subscription.handlers().forEach(handler -> handler.dispatch(unsubscribe));
        }
    }

    @EventListener
    public void on(SubscriptionQueryResponseReceived event) {
        // The event's proxy becomes the metadata handed on to the subscriber.
        handleResponse(event.response(), event.proxy());
    }

    /**
     * Hands a handler's response to the subscriber; a completion ends the subscription.
     */
    public void handleResponse(SubscriptionQueryResponse response, String metadata) {
        // A response for an identifier that was never stored or has already ended is dropped here,
        // so updates after a completion never reach the subscriber.
        Subscription subscription = subscriptions.get(response.getSubscriptionIdentifier());
        if (subscription == null) {
            logger.debug("{}: no subscription for this response", response.getSubscriptionIdentifier());
            return;
        }
        QueryRequest request = subscription.query().getQueryRequest();
        // Only updates of local subscriptions are counted; initial results and completions are
        // not.
        if (response.hasUpdate() && subscription.local()) {
            metrics.updated(subscription.context(), request.getComponentName(), request.getQuery());
        }
        // Ended before the subscriber is called: if the subscriber unsubscribes while handling the
        // completion, end finds nothing and no unsubscribe goes to the handlers.
        if (response.hasComplete() || response.hasCompleteExceptionally()) {
            end(response.getSubscriptionIdentifier());
        }
        // The subscriber still gets the completion through the local reference, though the map no
        // longer holds the subscription.
        subscription.subscriber().onSubscriptionQueryResponse(response, metadata);
    }

    private Subscription end(String subscriptionId) {
        // ConcurrentHashMap.remove hands the entry to one caller only, so when an unsubscribe and
        // a completion race, the active count drops once.
        Subscription subscription = subscriptions.remove(subscriptionId);
        if (subscription != null && subscription.local()) {
            QueryRequest request = subscription.query().getQueryRequest();
            metrics.unsubscribed(subscription.context(), request.getComponentName(), request.getQuery());
        }
        return subscription;
    }

    /**
     * local is true only for subscriptions made through subscribe; it gates every metric call, so
     * proxied subscriptions leave this node's counts alone.
     */
    private record Subscription(String context, SubscriptionQuery query, UpdateHandler subscriber,
                                Collection<QueryHandler> handlers, boolean local) {
    }
}
