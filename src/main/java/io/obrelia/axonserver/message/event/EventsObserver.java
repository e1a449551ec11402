/*
 * Bridges a gRPC event stream into a Reactor FluxSink: each received event is emitted, completion
 * completes the flux, and errors are converted by GrpcExceptionBuilder before failing it.
 */
package io.obrelia.axonserver.message.event;

import io.obrelia.axonserver.grpc.GrpcExceptionBuilder;
import io.obrelia.axonserver.localstorage.SerializedEventWithToken;
import io.grpc.stub.StreamObserver;

import reactor.core.publisher.FluxSink;

class EventsObserver implements StreamObserver<SerializedEventWithToken> {
    final FluxSink<SerializedEventWithToken> sink;

    @Override
    public void onError(Throwable throwable) {
        // Errors go through GrpcExceptionBuilder, unlike the other observers here, which forward
        // the throwable as it is.
        sink.error(GrpcExceptionBuilder.build(throwable));
    }

    EventsObserver(RemoteEventStore remoteEventStore, FluxSink<SerializedEventWithToken> sink) {
        this.sink = sink;
    }

    @Override
    public void onNext(SerializedEventWithToken serializedEvent) {
        sink.next(serializedEvent);
    }

    @Override
    public void onCompleted() {
        sink.complete();
    }
}
