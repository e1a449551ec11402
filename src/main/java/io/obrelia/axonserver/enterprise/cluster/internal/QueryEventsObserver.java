/*
 * Handles the request side of a query-events call. The first request starts a query on the event
 * store with the caller's context and authentication, and each later request only adds its permits
 * as demand on the running query. subscriptionRef is shared with QueryEventsSubscriber, which
 * fills it on subscription; this observer cancels it when the client errors or completes.
 */
package io.obrelia.axonserver.enterprise.cluster.internal;

import io.obrelia.axonserver.grpc.event.QueryEventsRequest;
import io.obrelia.axonserver.enterprise.messaging.event.AuthenticationSerializer;
import io.obrelia.axonserver.enterprise.routing.ConnectedClient;
import io.obrelia.axonserver.message.event.ForwardingStreamObserver;
import io.obrelia.axonserver.util.StreamObserverUtils;
import io.grpc.stub.StreamObserver;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.reactivestreams.Subscription;
import org.springframework.security.core.Authentication;

class QueryEventsObserver implements StreamObserver<QueryEventsRequest> {

    final InternalEventStoreService service;
    /**
     * Empty until the subscriber's hookOnSubscribe stores the query's subscription; emptied again
     * by cancelSubscription.
     */
    final AtomicReference<Subscription> subscriptionRef;
    final ForwardingStreamObserver responseObserver;

    @Override
    public void onNext(QueryEventsRequest queryEventsRequest) {
        // The lock makes the null check and the following start or request a single step for
        // concurrent requests on this call.
        synchronized (subscriptionRef) {
            if (subscriptionRef.get() == null) {
                String context = service.contextProvider.getContext();
                InternalEventStoreService.logger.debug("", context, queryEventsRequest);
                Authentication authentication = service.authenticationSerializer.deserialize(AuthenticationSerializer.AUTHENTICATION_CONTEXT_KEY.get());
                service.eventStore.queryEvents(context,
                                               queryEventsRequest,
                                               Duration.ofSeconds(30),
                                               authentication)
                       .subscribe(new QueryEventsSubscriber(this, queryEventsRequest, context));
            } else {
                InternalEventStoreService.logger.warn(ConnectedClient.F(""),
                                                      queryEventsRequest.getNumberOfPermits());
                // Extra permits become demand; for example a request carrying 100 permits lets up
                // to 100 more responses through.
                subscriptionRef.get().request(queryEventsRequest.getNumberOfPermits());
            }
        }
    }

    @Override
    public void onError(Throwable throwable) {
        cancelSubscription();
    }

    private void cancelSubscription() {
        // getAndSet(null) hands the subscription to only one caller, so it is cancelled at most
        // once even if onError and onCompleted both run.
        Subscription subscription = subscriptionRef.getAndSet(null);
        if (subscription != null) {
            subscription.cancel();
        }
    }

    @Override
    public void onCompleted() {
        cancelSubscription();
        // The query is cancelled before the response stream is completed.
        StreamObserverUtils.complete(responseObserver);
    }

    QueryEventsObserver(InternalEventStoreService eventStoreService, ForwardingStreamObserver forwardingStreamObserver) {
        service = eventStoreService;
        responseObserver = forwardingStreamObserver;
        subscriptionRef = new AtomicReference<>();
    }
}
