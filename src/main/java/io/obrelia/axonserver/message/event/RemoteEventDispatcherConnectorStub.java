/*
 * Acts as a gRPC client stub over a Channel that implements RemoteEventDispatcherConnector. Each
 * operation opens a new call on the channel, using this stub's call options and the matching
 * EventStoreService method descriptor, and hands it to the ClientCalls helper for server or
 * bidirectional streaming. A context string travels with the stub: build and withContext copy it
 * into every derived stub, and most operations pass it to a debug log call.
 */
package io.obrelia.axonserver.message.event;

import io.obrelia.axonserver.grpc.EventStoreService;
import io.obrelia.axonserver.grpc.event.ConfirmationWithConsistencyMarker;
import io.obrelia.axonserver.grpc.event.GetAggregateEventsRequest;
import io.obrelia.axonserver.grpc.event.GetAggregateSnapshotsRequest;
import io.obrelia.axonserver.grpc.event.GetEventsRequest;
import io.obrelia.axonserver.localstorage.SerializedEvent;
import io.obrelia.axonserver.localstorage.SerializedEventWithToken;
import io.obrelia.axonserver.plugin.AdminPluginContextManager;
import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.StreamObserver;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class RemoteEventDispatcherConnectorStub extends AbstractStub<RemoteEventDispatcherConnectorStub> implements
        RemoteEventDispatcherConnector {
    /**
     * Only withContext and build assign this, and both do so on a freshly built copy, so a stub's
     * value never changes once it has been handed out.
     */
    private String context = "";

    private static final Logger logger = LoggerFactory.getLogger(RemoteEventDispatcherConnectorStub.class);

    /**
     * AbstractStub's single-argument constructor starts the stub with default call options.
     */
    RemoteEventDispatcherConnectorStub(Channel channel) {
        super(channel);
    }

    /**
     * This constructor is used only by build, so that derived stubs keep the caller's call
     * options.
     */
    private RemoteEventDispatcherConnectorStub(
            Channel channel,
            CallOptions callOptions) {
        super(channel, callOptions);
    }

    /**
     * build copies the current context into the new stub first, and that copy is then overwritten,
     * so the receiver keeps its own value.
     */
    public RemoteEventDispatcherConnectorStub withContext(String context) {
        RemoteEventDispatcherConnectorStub stub = build(getChannel(), getCallOptions());
        stub.context = context;
        return stub;
    }

    @Override
    public void listAggregateEvents(
            GetAggregateEventsRequest request, StreamObserver<SerializedEvent> responseObserver) {
        logger.debug("", context);
        // One request is sent, and each event the server streams back is passed to
        // responseObserver, followed by completion or an error.
        ClientCalls.asyncServerStreamingCall(
                getChannel().newCall(EventStoreService.METHOD_LIST_AGGREGATE_EVENTS, getCallOptions()), request,
                responseObserver);
    }

    @Override
    public void listAggregateSnapshots(
            GetAggregateSnapshotsRequest request, StreamObserver<SerializedEvent> responseObserver) {
        logger.debug(AdminPluginContextManager.decodeString(""), context);
        ClientCalls.asyncServerStreamingCall(
                getChannel().newCall(EventStoreService.METHOD_LIST_AGGREGATE_SNAPSHOTS, getCallOptions()), request,
                responseObserver);
    }


    /**
     * gRPC ends this call only after the caller invokes onCompleted or onError on the returned
     * observer.
     */
    @Override
    public StreamObserver<SerializedEvent> appendEvent(
            StreamObserver<ConfirmationWithConsistencyMarker> confirmationStreamObserver) {
        logger.debug("", context);
        return ClientCalls
                .asyncBidiStreamingCall(getChannel().newCall(EventStoreService.METHOD_APPEND_EVENT, getCallOptions()),
                                        confirmationStreamObserver);
    }

    @Override
    public StreamObserver<GetEventsRequest> listEvents(StreamObserver<SerializedEventWithToken> responseObserver) {
        return ClientCalls.asyncBidiStreamingCall(getChannel().newCall(EventStoreService.METHOD_LIST_EVENTS, getCallOptions()),
                                                  responseObserver);
    }

    /**
     * AbstractStub's with-methods, such as deadline or executor changes, create copies through
     * this method. Copying context here keeps it on those copies.
     */
    @Override
    protected RemoteEventDispatcherConnectorStub build(Channel channel, CallOptions callOptions) {
        RemoteEventDispatcherConnectorStub stub = new RemoteEventDispatcherConnectorStub(channel, callOptions);
        stub.context = context;
        return stub;
    }
}
