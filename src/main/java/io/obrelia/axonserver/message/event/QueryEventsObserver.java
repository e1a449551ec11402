/*
 * Forwards query results from a gRPC stream into a Reactor FluxSink under flow control. Each
 * response uses one permit from a counter shared with the caller. When the counter hits zero, a
 * request for 100 more permits goes out on the request stream held in observerRef. Errors are
 * logged with the context name before failing the flux.
 */
package io.obrelia.axonserver.message.event;

import io.obrelia.axonserver.grpc.event.QueryEventsRequest;
import io.obrelia.axonserver.grpc.event.QueryEventsResponse;
import io.obrelia.axonserver.localstorage.EventStoreLockProvider;
import io.grpc.stub.StreamObserver;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import reactor.core.publisher.FluxSink;

class QueryEventsObserver implements StreamObserver<QueryEventsResponse> {
    final FluxSink<QueryEventsResponse> sink;
    /**
     * The caller must set this to the outgoing request stream before the permits first run out, or
     * get() yields null when more permits are requested.
     */
    final AtomicReference<StreamObserver<QueryEventsRequest>> observerRef;
    final AtomicInteger permits;
    final String context;

    @Override
    public void onNext(QueryEventsResponse queryEventsResponse) {
        sink.next(queryEventsResponse);
        // request new permits once the current batch is used up
        if (permits.decrementAndGet() == 0) {
            // Example: if the counter holds 100, the hundredth response brings it to 0, one
            // request for 100 is sent, and the counter goes back to 100.
            QueryEventsRequest response = QueryEventsRequest.newBuilder().setNumberOfPermits(100).build();
            observerRef.get().onNext(response);
            permits.addAndGet(100);
        }
    }

    QueryEventsObserver(RemoteEventStore remoteEventStore,
                        FluxSink<QueryEventsResponse> sink,
                        AtomicInteger permits,
                        AtomicReference<StreamObserver<QueryEventsRequest>> observerRef,
                        String context) {
        this.sink = sink;
        this.permits = permits;
        this.observerRef = observerRef;
        this.context = context;
    }

    @Override
    public void onError(Throwable throwable) {
        RemoteEventStore.logger.info(EventStoreLockProvider.F(""), context, throwable);
        sink.error(throwable);
    }

    @Override
    public void onCompleted() {
        sink.complete();
    }
}
