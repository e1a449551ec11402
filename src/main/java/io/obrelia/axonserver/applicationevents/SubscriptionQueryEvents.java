package io.obrelia.axonserver.applicationevents;

import io.obrelia.axonserver.grpc.query.SubscriptionQueryRequest;
import io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse;
import io.obrelia.axonserver.message.query.subscription.UpdateHandler;

/**
 * Events about subscription queries that pass through another node.
 */
public abstract class SubscriptionQueryEvents {

    /**
     * A subscription query that another node forwarded to this one; its updates go back through the handler.
     */
    public record ProxiedSubscriptionQueryRequest(SubscriptionQueryRequest subscriptionQuery, String context,
                                                  UpdateHandler handler, String clientStreamId) {
    }

    /**
     * A response to a subscription query that this node forwarded, received through the node named proxy.
     */
    public record SubscriptionQueryResponseReceived(SubscriptionQueryResponse response, String proxy) {
    }
}
