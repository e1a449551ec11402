/*
 * Forwards persistent stream management from this node to the node that coordinates the stream's
 * context. Each public method turns domain types into cluster gRPC messages through map and
 * sequencePolicy, then looks up the coordinator's channel with coordinatorChannel at call time.
 * Most operations return a Mono that sends nothing until it is subscribed, and parse turns its
 * errors into platform exceptions; streams and connect call synchronously instead. connect links
 * the remote connection to a local StreamConnection by registering it under a fresh id in the
 * shared registry, and undoes that registration on failure or through the returned disconnect
 * action.
 */
package io.obrelia.axonserver.streams.cluster;

import io.obrelia.axonserver.grpc.GrpcChannelProvider;
import io.obrelia.axonserver.grpc.GrpcExceptionBuilder;
import io.obrelia.axonserver.streams.SequencingPolicyDefinition;
import io.obrelia.axonserver.streams.StreamId;
import io.obrelia.axonserver.streams.connection.StreamConnection;
import io.obrelia.axonserver.streams.manager.PersistentStreamStatus;
import io.obrelia.axonserver.streams.manager.ResetConfiguration;
import io.obrelia.axonserver.util.StringUtils;
import io.obrelia.streams.grpc.cluster.ConnectRequest;
import io.obrelia.streams.grpc.cluster.ConnectionId;
import io.obrelia.streams.grpc.cluster.ConnectionsRequest;
import io.obrelia.streams.grpc.cluster.CreateResult;
import io.obrelia.streams.grpc.cluster.CreateStreamRequest;
import io.obrelia.streams.grpc.cluster.Empty;
import io.obrelia.streams.grpc.cluster.ProgressRequest;
import io.obrelia.streams.grpc.cluster.ResetStreamRequest;
import io.obrelia.streams.grpc.cluster.SequencingPolicy;
import io.obrelia.streams.grpc.cluster.StreamManagerServiceGrpc;
import io.obrelia.streams.grpc.cluster.Streams;
import io.obrelia.streams.grpc.cluster.UpdateStreamRequest;
import io.grpc.Context;
import io.grpc.stub.StreamObserver;

import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import reactor.core.publisher.Mono;

/**
 * Implements client operations on PersistentStreams, The request is forwarded to the coordinator of the PersistentStream.
 *
 */
@Component
public class RemoteStreamCoordinator {

    private final Logger logger = LoggerFactory.getLogger(RemoteStreamCoordinator.class);
    /**
     * Supplies the coordinator node for a context and, through getMe, this node's own name.
     */
    private final CoordinatorProvider coordinatorProvider;
    private final GrpcChannelProvider grpcChannelProvider;
    /**
     * connect registers connections here under generated ids and its disconnect action unregisters
     * them, so requests that carry such an id can be resolved to the local StreamConnection.
     */
    private final ClientStreamConnectionRegistry clientStreamConnectionRegistry;

    public RemoteStreamCoordinator(CoordinatorProvider coordinatorProvider,
                                   GrpcChannelProvider grpcChannelProvider,
                                   ClientStreamConnectionRegistry clientStreamConnectionRegistry) {
        this.coordinatorProvider = coordinatorProvider;
        this.grpcChannelProvider = grpcChannelProvider;
        this.clientStreamConnectionRegistry = clientStreamConnectionRegistry;
    }

    /**
     * Requests creation of a PersistentStream.
     *
     * @param streamId         the stream identifier
     * @param name             the stream name
     * @param segments         the initial amount of segments
     * @param sequencingPolicy the sequencing policy definition
     * @param filter           filter expression to be applied on events
     * @param initialPosition  initial position (token) for new clients
     * @return true if stream is created, false if stream already exists
     */
    public Mono<Boolean> createStream(StreamId streamId, String name, int segments,
                                      SequencingPolicyDefinition sequencingPolicy, String filter, long initialPosition) {
        // The request is built before the Mono exists, so a failure here throws from createStream
        // itself and never reaches onErrorMap. The filter goes through getOrDefault with an
        // empty-string default, but name is passed to the protobuf setter directly, and that
        // setter rejects null.
        CreateStreamRequest request = CreateStreamRequest.newBuilder()
                                                         .setStreamId(map(streamId))
                                                         .setName(name)
                                                         .setInitialPosition(initialPosition)
                                                         .setSegments(segments)
                                                         .setFilter(StringUtils.getOrDefault(filter, ""))
                                                         .setSequencingPolicy(sequencePolicy(sequencingPolicy))
                                                         .build();

        // fromSupplier defers the blocking call to subscription, so the coordinator is resolved
        // then, each subscription sends a new request, and the subscribing thread blocks until the
        // reply. Only a result equal to CreateResult.created maps to true; every other result maps
        // to false.
        return Mono.fromSupplier(
                () -> StreamManagerServiceGrpc.newBlockingStub(coordinatorChannel(streamId.context()))
                                              .createStream(request))
                   .map(createStreamResponse -> CreateResult.created
                           .equals(createStreamResponse.getResult()))
                   .onErrorMap(GrpcExceptionBuilder::parse);
    }

    /**
     * Sends the policy id as the protobuf name and copies the parameter list.
     */
    private SequencingPolicy sequencePolicy(SequencingPolicyDefinition sequencingPolicy) {
        return SequencingPolicy.newBuilder()
                               .setName(sequencingPolicy.id())
                               .addAllParameter(sequencingPolicy.parameters())
                               .build();
    }

    /**
     * Copies context and id into the cluster protobuf StreamId that every request here carries.
     */
    private io.obrelia.streams.grpc.cluster.StreamId map(StreamId streamId) {
        return io.obrelia.streams.grpc.cluster.StreamId.newBuilder()
                                                      .setContext(streamId.context())
                                                      .setId(streamId.id())
                                                      .build();
    }

    /**
     * Gets the PersistentStreams for a context.
     *
     * @param context the context
     * @return list of PersistentStream information
     */
    public List<PersistentStreamStatus> streams(String context) {
        // ConnectionsRequest serves here only to carry the context. The call is synchronous, and
        // any exception, including one from the coordinator lookup, is converted by
        // GrpcExceptionBuilder.build and thrown.
        ConnectionsRequest request = ConnectionsRequest.newBuilder().setContext(context).build();
        try {
            Streams streams = StreamManagerServiceGrpc.newBlockingStub(coordinatorChannel(context))
                                                      .streams(request);
            return GrpcStreamsSerializer.deserialize(streams);
        } catch (Exception ex) {
            throw GrpcExceptionBuilder.build(ex);
        }
    }

    /**
     * Nothing is cached: every call asks coordinatorProvider again, so the next request picks up a
     * change of coordinator.
     */
    private io.grpc.Channel coordinatorChannel(String context) {
        return grpcChannelProvider.channelForNode(coordinatorProvider.getCoordinator(context));
    }

    /**
     * Requests deletion of a PersistentStream.
     *
     * @param streamId the stream identifier
     */
    public Mono<Void> deleteStream(StreamId streamId) {
        // The reply is discarded and the Mono completes empty once the blocking call returns; a
        // gRPC error is mapped through parse.
        return Mono.<Void>fromRunnable(() -> StreamManagerServiceGrpc.newBlockingStub(coordinatorChannel(streamId.context()))
                                                               .deleteStream(map(streamId)))
                   .onErrorMap(GrpcExceptionBuilder::parse);
    }

    /**
     * Requests changing the number of segments for a PersistentStream.
     *
     * @param streamId the stream identifier
     * @param segments the new number of segments
     */
    public Mono<Void> changeNumberOfSegments(StreamId streamId, int segments) {
        // Uses the same updateSteam call as updateStream; this request sets only segments, while
        // updateStream sets only name.
        UpdateStreamRequest request = UpdateStreamRequest.newBuilder()
                                                         .setStreamId(map(streamId))
                                                         .setSegments(segments)
                                                         .build();

        return Mono.<Void>fromRunnable(
                () -> StreamManagerServiceGrpc.newBlockingStub(coordinatorChannel(streamId.context())).updateSteam(
                        request))
                   .onErrorMap(GrpcExceptionBuilder::parse);
    }

    /**
     * Requests change of name for a PersistentStream.
     *
     * @param streamId the stream identifier
     * @param name     the new name for the persistent stream
     */
    public Mono<Void> updateStream(StreamId streamId, String name) {
        // Sets only the name, leaving segments at its protobuf default.
        UpdateStreamRequest request = UpdateStreamRequest.newBuilder()
                                                         .setStreamId(map(streamId))
                                                         .setName(name)
                                                         .build();

        return Mono.<Void>fromRunnable(
                () -> StreamManagerServiceGrpc.newBlockingStub(coordinatorChannel(streamId.context())).updateSteam(
                        request))
                   .onErrorMap(GrpcExceptionBuilder::parse);
    }

    /**
     * Connects a stream connection to a coordinator node. The returned runnable is to be called on disconnect.
     *
     * @param streamId         the stream identifier
     * @param streamConnection the connection for the client opening the stream
     * @return runnable to be called on disconnect
     */
    public Runnable connect(StreamId streamId, StreamConnection streamConnection) {
        // A fresh random id for each call keeps two connections distinct even for the same stream
        // and client.
        String connectionId = UUID.randomUUID().toString();
        // The registration comes before the remote connect, so the id can already be resolved
        // locally by the time the coordinator has it.
        clientStreamConnectionRegistry.register(connectionId, streamConnection);
        // The coordinator receives this node's name together with the connection id and client id.
        String me = coordinatorProvider.getMe();

        ConnectRequest request = ConnectRequest.newBuilder()
                                               .setStreamId(map(streamId))
                                               .setConnectionId(connectionId)
                                               .setNodeName(me)
                                               .setClientId(streamConnection.id())
                                               .build();

        try {
            StreamManagerServiceGrpc.newBlockingStub(coordinatorChannel(streamId.context()))
                                    .connect(request);
        } catch (RuntimeException runtimeException) {
            clientStreamConnectionRegistry.unregister(connectionId);
            throw runtimeException;
        }
        // Each call to this action sends a disconnect for the same connection id and then
        // unregisters it.
        return () -> {
            ConnectionId connectionIdRequest = ConnectionId.newBuilder().setConnectionId(connectionId).build();
            // A forked gRPC Context does not inherit the caller's cancellation, so the disconnect
            // can still go out when the caller's context has already been cancelled.
            Context.current()
                   .fork()
                   .wrap(() -> {
                       StreamManagerServiceGrpc.newBlockingStub(coordinatorChannel(streamId.context()))
                                               .disconnect(connectionIdRequest);
                   })
                   .run();

            // This runs only after the remote disconnect call has returned.
            clientStreamConnectionRegistry.unregister(connectionId);
        };
    }

    /**
     * Stores the processing progress for a segment on the coordinator node.
     *
     * @param streamId the stream identifier
     * @param segment  the segment
     * @param position the processing progress
     */
    public Mono<Void> updatePosition(StreamId streamId, int segment, long position) {
        ProgressRequest request = ProgressRequest.newBuilder()
                                                 .setStreamId(map(streamId))
                                                 .setSegment(segment)
                                                 .setPosition(position)
                                                 .build();

        // The asynchronous stub is used, so the Mono completes once the call is started, not when
        // the coordinator acknowledges it. onErrorMap covers only errors thrown while starting the
        // call, such as the channel lookup. A failure reported later by the coordinator reaches
        // only the onError callback below.
        return Mono.<Void>fromRunnable(() -> StreamManagerServiceGrpc.newStub(coordinatorChannel(streamId.context()))
                                                               .updatePosition(request, new StreamObserver<Empty>() {
                                                                   @Override
                                                                   public void onNext(Empty empty) {
                                                                   }

                                                                   @Override
                                                                   public void onError(Throwable throwable) {
                                                                       // The caller's Mono has already completed by now, so
                                                                       // this warning is the only trace of the failure; the
                                                                       // throwable itself is not logged.
                                                                       logger.warn(
                                                                               "{}: failed to update position for segment {} to {}",
                                                                               streamId, segment, position);
                                                                   }

                                                                   @Override
                                                                   public void onCompleted() {
                                                                   }
                                                               }))
                   .onErrorMap(GrpcExceptionBuilder::parse);
    }

    /**
     * Requests the reset of a PersistentStream.
     *
     * @param streamId the stream identifier
     * @param options  options to determine new position
     */
    public Mono<Void> resetStream(StreamId streamId, ResetConfiguration options) {
        // Each true flag sets its own field. For example, options with only isPosition true and
        // position 100 send position 100. With no flag set, the request carries just the stream
        // id.
        ResetStreamRequest.Builder requestBuilder = ResetStreamRequest.newBuilder()
                                                                      .setStreamId(map(streamId));
        if (options.isHead()) {
            requestBuilder.setHead(Empty.getDefaultInstance());
        }
        if (options.isTail()) {
            requestBuilder.setTail(Empty.getDefaultInstance());
        }
        if (options.isDateTime()) {
            requestBuilder.setInstant(options.instant());
        }
        if (options.isPosition()) {
            requestBuilder.setPosition(options.position());
        }

        // build() runs inside the lambda, so the request is built at subscription from the builder
        // filled in above.
        return Mono.<Void>fromRunnable(() -> StreamManagerServiceGrpc.newBlockingStub(coordinatorChannel(streamId.context()))
                                                               .resetStream(requestBuilder.build()))
                   .onErrorMap(GrpcExceptionBuilder::parse);
    }
}
