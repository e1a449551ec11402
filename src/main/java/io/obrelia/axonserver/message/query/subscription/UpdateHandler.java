package io.obrelia.axonserver.message.query.subscription;

import io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse;

/**
 * Takes the responses of the handlers to a subscription query (initial result, updates, completion) for its
 * subscriber.
 */
public interface UpdateHandler {

    /**
     * @param metadata where the response came through; the name of the proxying node for a subscriber on another node
     */
    void onSubscriptionQueryResponse(SubscriptionQueryResponse subscriptionQueryResponse, String metadata);
}
