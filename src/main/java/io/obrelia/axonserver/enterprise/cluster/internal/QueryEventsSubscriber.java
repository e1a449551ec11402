/*
 * Reactor subscriber for one query: it passes each response, error and completion to the
 * observer's responseObserver. On subscription it stores its Subscription in the observer's
 * subscriptionRef, so later permits can be requested on it.
 */
package io.obrelia.axonserver.enterprise.cluster.internal;

import io.obrelia.axonserver.grpc.event.QueryEventsRequest;
import io.obrelia.axonserver.grpc.event.QueryEventsResponse;
import io.obrelia.axonserver.localstorage.query.MinTokenExtractor;
import io.obrelia.axonserver.transport.rest.v2.NodesRestControllerV2;

import jakarta.annotation.Nonnull;

import org.reactivestreams.Subscription;

import reactor.core.publisher.BaseSubscriber;

class QueryEventsSubscriber extends BaseSubscriber<QueryEventsResponse> {

    final QueryEventsObserver observer;
    final QueryEventsRequest request;
    final String context;

    protected void hookOnError(@Nonnull Throwable throwable) {
        // Errors are logged at info with the context, then end the client's call.
        InternalEventStoreService.logger.info(NodesRestControllerV2.F(""), context, throwable);
        observer.responseObserver.onError(throwable);
    }

    @Override
    protected void hookOnNext(@Nonnull QueryEventsResponse queryEventsResponse) {
        InternalEventStoreService.logger.debug(MinTokenExtractor.F(""),
                                               queryEventsResponse.getDataCase());
        observer.responseObserver.onNext(queryEventsResponse);
    }

    @Override
    protected void hookOnComplete() {
        observer.responseObserver.onCompleted();
    }

    @Override
    protected void hookOnSubscribe(@Nonnull Subscription subscription) {
        observer.subscriptionRef.set(subscription);
        // Initial demand is the first request's permits; for example 50 permits let 50 responses
        // through until the client sends more. The subscription is stored first so a later request
        // finds it.
        subscription.request(request.getNumberOfPermits());
    }

    QueryEventsSubscriber(QueryEventsObserver observer, QueryEventsRequest request, String context) {
        this.observer = observer;
        this.request = request;
        this.context = context;
    }
}
