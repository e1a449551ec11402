package io.obrelia.axonserver.message.event;

import io.obrelia.axonserver.enterprise.cluster.manager.RemoteEventStoreFactory;
import io.obrelia.axonserver.grpc.EventStoreService;
import io.obrelia.axonserver.grpc.event.ConfirmationWithConsistencyMarker;
import io.obrelia.axonserver.grpc.event.GetAggregateEventsRequest;
import io.obrelia.axonserver.grpc.event.GetAggregateSnapshotsRequest;
import io.obrelia.axonserver.grpc.event.GetEventsRequest;
import io.obrelia.axonserver.localstorage.SerializedEvent;
import io.obrelia.axonserver.localstorage.SerializedEventWithToken;
import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.StreamObserver;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of the {@link RemoteEventDispatcherConnector} interface that sends requests to a target node using
 * GRPC.
 *
 */
class EventDispatcherStub extends AbstractStub<EventDispatcherStub> implements RemoteEventDispatcherConnector {

    private static final Logger logger = LoggerFactory.getLogger(EventDispatcherStub.class);

    private String name = "";

    /**
     * Creates an instance for the specified channel.
     *
     * @param channel channel to reach the target
     */
    EventDispatcherStub(Channel channel) {
        super(channel);
    }

    /**
     * Creates an instance for the specified channel and call options.
     *
     * @param channel     channel to reach the target
     * @param callOptions the options for this call
     */
    private EventDispatcherStub(Channel channel,
                                CallOptions callOptions) {
        super(channel, callOptions);
    }

    /**
     * Sets the name (of the target).
     *
     * @param name the name
     * @return the stub instance, to be used for chaining
     */
    public EventDispatcherStub withName(String name) {
        EventDispatcherStub newInstance = build(getChannel(), getCallOptions());
        newInstance.name = name;
        return newInstance;
    }

    /**
     * Factory method.
     *
     * @param channel     the channel to reach the target
     * @param callOptions the call options for this call
     * @return a new instance of {@link EventDispatcherStub}
     */
    @Override
    protected EventDispatcherStub build(Channel channel, CallOptions callOptions) {
        EventDispatcherStub newInstance = new EventDispatcherStub(channel, callOptions);
        newInstance.name = name;
        return newInstance;
    }

    @Override
    public void listAggregateSnapshots(
            GetAggregateSnapshotsRequest request,
            StreamObserver<SerializedEvent> responseObserver) {
        logger.debug("", name);
        ClientCalls.asyncServerStreamingCall(
                getChannel().newCall(EventStoreService.METHOD_LIST_AGGREGATE_SNAPSHOTS, getCallOptions()),
                request,
                responseObserver);
    }

    @Override
    public StreamObserver<SerializedEvent> appendEvent(
            StreamObserver<ConfirmationWithConsistencyMarker> responseObserver) {
        logger.debug(RemoteEventStoreFactory.g(""), name);
        return ClientCalls.asyncBidiStreamingCall(
                getChannel().newCall(EventStoreService.METHOD_APPEND_EVENT, getCallOptions()), responseObserver
        );
    }

    @Override
    public void listAggregateEvents(
            GetAggregateEventsRequest request,
            StreamObserver<SerializedEvent> responseObserver) {
        logger.debug(RemoteEventStoreFactory.g(""), name);
        ClientCalls.asyncServerStreamingCall(
                getChannel().newCall(EventStoreService.METHOD_LIST_AGGREGATE_EVENTS, getCallOptions()),
                request,
                responseObserver
        );
    }

    @Override
    public StreamObserver<GetEventsRequest> listEvents(StreamObserver<SerializedEventWithToken> responseObserver) {
        return ClientCalls.asyncBidiStreamingCall(
                getChannel().newCall(EventStoreService.METHOD_LIST_EVENTS, getCallOptions()),
                responseObserver
        );
    }
}
