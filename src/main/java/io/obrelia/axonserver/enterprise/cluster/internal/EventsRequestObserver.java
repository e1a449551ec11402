/*
 * Adapts the client's stream of GetEventsRequest messages onto a Reactor sink: each message, error
 * and completion from gRPC becomes the matching sink signal, and the event store reads the sink's
 * flux.
 */
package io.obrelia.axonserver.enterprise.cluster.internal;

import io.obrelia.axonserver.grpc.event.GetEventsRequest;
import io.grpc.stub.StreamObserver;

import reactor.core.publisher.Sinks;

class EventsRequestObserver implements StreamObserver<GetEventsRequest> {

    final Sinks.Many<GetEventsRequest> sink;
    final String context;

    @Override
    public void onNext(GetEventsRequest getEventsRequest) {
        // tryEmitNext reports failure instead of throwing, for example once the sink has
        // terminated, so the failure is turned into an error naming the context.
        if (sink.tryEmitNext(getEventsRequest).isFailure()) {
            sink.tryEmitError(new RuntimeException(context + ": Unable to send request."));
        }
    }

    @Override
    public void onError(Throwable throwable) {
        sink.tryEmitError(throwable);
    }

    @Override
    public void onCompleted() {
        sink.tryEmitComplete();
    }

    EventsRequestObserver(InternalEventStoreService eventStoreService, Sinks.Many<GetEventsRequest> inputSink,
                          String context) {
        this.sink = inputSink;
        this.context = context;
    }
}
