/*
 * Exposes stream management operations as a gRPC service on the leader and hands each one to a
 * local StreamCoordinator, turning the coordinator's Mono results into gRPC responses or errors.
 * For connect, it builds a proxy StreamConnection whose segment open and close calls travel as
 * ClientStreamRequest messages over one outbound bidirectional stream per node. That stream is
 * held in a ConnectionHolder keyed by node name. Replies from the node (position updates, close
 * confirmations, errors) are routed back to per-segment listeners through StreamSegment keys.
 * Registration runnables from the coordinator are kept per connection id and per node, so either a
 * disconnect or the end of the node's stream can undo them.
 */
package io.obrelia.axonserver.streams.cluster.leader;

import com.google.common.base.Strings;

import io.obrelia.axonserver.grpc.AxonServerInternalService;
import io.obrelia.axonserver.grpc.GrpcChannelProvider;
import io.obrelia.axonserver.grpc.GrpcExceptionBuilder;
import io.obrelia.axonserver.streams.SequencingPolicyDefinition;
import io.obrelia.axonserver.streams.SimpleStreamId;
import io.obrelia.axonserver.streams.StreamId;
import io.obrelia.axonserver.streams.cluster.DefaultSequencingPolicyDefinition;
import io.obrelia.axonserver.streams.cluster.GrpcMergeTokenSerializer;
import io.obrelia.axonserver.streams.cluster.GrpcStreamsSerializer;
import io.obrelia.axonserver.streams.connection.StreamConnection;
import io.obrelia.axonserver.streams.manager.PersistentStreamStatus;
import io.obrelia.axonserver.streams.manager.ResetConfiguration;
import io.obrelia.axonserver.streams.manager.StreamCoordinator;
import io.obrelia.axonserver.streams.persistence.MergeToken;
import io.obrelia.axonserver.util.StringUtils;
import io.obrelia.streams.grpc.cluster.ClientStreamConnectionServiceGrpc;
import io.obrelia.streams.grpc.cluster.ClientStreamRequest;
import io.obrelia.streams.grpc.cluster.CloseRequest;
import io.obrelia.streams.grpc.cluster.ConnectRequest;
import io.obrelia.streams.grpc.cluster.ConnectionId;
import io.obrelia.streams.grpc.cluster.ConnectionsRequest;
import io.obrelia.streams.grpc.cluster.CreateResult;
import io.obrelia.streams.grpc.cluster.CreateStreamRequest;
import io.obrelia.streams.grpc.cluster.CreateStreamResponse;
import io.obrelia.streams.grpc.cluster.Empty;
import io.obrelia.streams.grpc.cluster.OpenRequest;
import io.obrelia.streams.grpc.cluster.ProgressRequest;
import io.obrelia.streams.grpc.cluster.ResetStreamRequest;
import io.obrelia.streams.grpc.cluster.SequencingPolicy;
import io.obrelia.streams.grpc.cluster.StreamManagerServiceGrpc;
import io.obrelia.streams.grpc.cluster.Streams;
import io.obrelia.streams.grpc.cluster.UpdateStreamRequest;
import io.grpc.Channel;
import io.grpc.Context;
import io.grpc.stub.StreamObserver;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.LongFunction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

import reactor.core.publisher.Mono;
import reactor.core.publisher.MonoSink;

/**
 * Spring registers this as a bean. The constructor takes the coordinator bean qualified as
 * "localCoordinator", so every stream operation runs against this server's own coordinator.
 */
@Component
public class StreamManagerService extends StreamManagerServiceGrpc.StreamManagerServiceImplBase
        implements AxonServerInternalService {

    private final Logger logger = LoggerFactory.getLogger(StreamManagerService.class);
    /**
     * Every RPC except disconnect calls this coordinator directly. Disconnect runs a runnable that
     * the coordinator returned earlier.
     */
    private final StreamCoordinator streamCoordinator;
    private final GrpcChannelProvider grpcChannelProvider;
    /**
     * Holds one ConnectionHolder per node name. It is created lazily by doConnect and removed when
     * that node's stream errors or completes, so the next connect from the same node opens a new
     * stream.
     */
    private final Map<String, ConnectionHolder> connections = new ConcurrentHashMap<>();
    /**
     * Maps a connection id to the registration runnable that coordinator.connect returned, and
     * doDisconnect removes and runs it. A second connect with the same id replaces the stored
     * runnable, and the replaced one remains only in the node holder's registration set.
     */
    private final Map<String, Runnable> clientConnectionMap = new ConcurrentHashMap<>();
    /**
     * Converts any throwable through GrpcExceptionBuilder and ends the call with onError. It is
     * used both for exceptions thrown while setting up a call and for errors signalled by a
     * coordinator Mono.
     */
    private final BiConsumer<StreamObserver<?>, Throwable> errorHandler =
            ((responseObserver, e) -> responseObserver.onError(GrpcExceptionBuilder
                    .build(e)));
    /**
     * Value callback for Monos of Void, which emit no value, so the response is sent from the
     * completion callback instead.
     */
    private static final Consumer<Void> NO_OP = (n) -> {
    };

    public StreamManagerService(
            @Qualifier("localCoordinator")
                    StreamCoordinator streamCoordinator,
            GrpcChannelProvider grpcChannelProvider) {
        this.streamCoordinator = streamCoordinator;
        this.grpcChannelProvider = grpcChannelProvider;
    }

    /**
     * A true result maps to created, and false or null maps to already_exists. The response goes
     * out from the value callback and onCompleted from the completion callback, so if the Mono
     * completes empty the caller gets completion with no response message.
     */
    @Override
    public void createStream(CreateStreamRequest request, StreamObserver<CreateStreamResponse> responseObserver) {
        try {
            // Exceptions thrown while building the call, for example while mapping the request,
            // are caught below. Errors signalled by the Mono go through the error callback
            // instead.
            streamCoordinator.createStream(map(request.getStreamId()),
                    request.getName(),
                    request.getSegments(),
                    sequencingPolicyDefinition(request.getSequencingPolicy()),
                    request.getFilter(),
                    request.getInitialPosition())
                             .subscribe(result -> {
                                 CreateStreamResponse response = CreateStreamResponse
                                         .newBuilder()
                                         .setResult(result != null && result ? CreateResult.created : CreateResult
                                                 .already_exists)
                                         .build();
                                 responseObserver.onNext(response);
                             }, e -> errorHandler.accept(responseObserver, e), responseObserver::onCompleted);
        } catch (Exception ex) {
            errorHandler.accept(responseObserver, ex);
        }
    }

    /**
     * Used by every unary RPC that returns Empty. It sends the single Empty message, then
     * completes the call.
     */
    private void complete(StreamObserver<Empty> responseObserver) {
        responseObserver.onNext(Empty.getDefaultInstance());
        responseObserver.onCompleted();
    }

    private SequencingPolicyDefinition sequencingPolicyDefinition(SequencingPolicy sequencingPolicy) {
        return new DefaultSequencingPolicyDefinition(sequencingPolicy);
    }

    /**
     * Converts the gRPC stream id into the internal SimpleStreamId, using the same id and context
     * values.
     */
    private StreamId map(io.obrelia.streams.grpc.cluster.StreamId streamId) {
        return new SimpleStreamId(streamId.getId(), streamId.getContext());
    }

    /**
     * The caller receives Empty only after the coordinator's delete Mono completes. If it fails,
     * the caller receives onError instead.
     */
    @Override
    public void deleteStream(io.obrelia.streams.grpc.cluster.StreamId request, StreamObserver<Empty> responseObserver) {
        try {
            streamCoordinator.deleteStream(map(request))
                             .subscribe(NO_OP, e -> errorHandler.accept(responseObserver, e),
                                        () -> complete(responseObserver));
        } catch (Exception ex) {
            errorHandler.accept(responseObserver, ex);
        }
    }

    /**
     * Applies the rename and the segment change one after the other. An empty or missing name
     * skips the rename, and a segment count of zero skips the change. For example, name "" with
     * segments 4 calls only changeNumberOfSegments(streamId, 4), and a name with segments 0 calls
     * only updateStream.
     */
    @Override
    public void updateSteam(UpdateStreamRequest request, StreamObserver<Empty> responseObserver) {
        try {
            // Negative segment counts are rejected before any change is made, so a bad
            // request never applies just the rename.
            if (request.getSegments() < 0) {
                throw new IllegalArgumentException("Segments must not be negative");
            }

            StreamId streamId = map(request.getStreamId());
            // Mono.defer postpones each coordinator call until subscription. Because of then(),
            // the segment change starts only after the rename completes, and if the rename fails
            // the error skips the segment change and goes to errorHandler.
            Mono.defer(() -> {
                if (!Strings.isNullOrEmpty(request.getName())) {
                    return streamCoordinator.updateStream(streamId, request.getName());
                }

                return Mono.empty();
            })
                .then(Mono.defer(() -> {
                    if (request.getSegments() > 0) {
                        return streamCoordinator.changeNumberOfSegments(streamId, request.getSegments());
                    }

                    return Mono.empty();
                }))
                    .subscribe(NO_OP, e -> errorHandler.accept(responseObserver, e), () -> complete(responseObserver));
        } catch (Exception ex) {
            errorHandler.accept(responseObserver, ex);
        }
    }

    /**
     * The reset target comes from the request's oneof through resetConfiguration. Completion and
     * errors are reported the same way as deleteStream.
     */
    @Override
    public void resetStream(ResetStreamRequest request, StreamObserver<Empty> responseObserver) {
        try {
            StreamId streamId = map(request.getStreamId());
            streamCoordinator.resetStream(streamId, resetConfiguration(request))
                             .subscribe(NO_OP, e -> errorHandler.accept(responseObserver, e),
                                        () -> complete(responseObserver));
        } catch (Exception ex) {
            errorHandler.accept(responseObserver, ex);
        }
    }

    /**
     * Exposes the request's type case as flags. At most one of the is-methods returns true, and
     * all return false when no case is set. position() and instant() read their fields regardless
     * of the case, so they return the protobuf default 0 when another case is set.
     */
    private ResetConfiguration resetConfiguration(ResetStreamRequest request) {
        return new ResetConfiguration() {
            @Override
            public boolean isHead() {
                return request.getTypeCase().equals(ResetStreamRequest.TypeCase.HEAD);
            }

            @Override
            public boolean isTail() {
                return request.getTypeCase().equals(ResetStreamRequest.TypeCase.TAIL);
            }

            @Override
            public boolean isPosition() {
                return request.getTypeCase().equals(ResetStreamRequest.TypeCase.POSITION);
            }

            @Override
            public long position() {
                return request.getPosition();
            }

            @Override
            public boolean isDateTime() {
                return request.getTypeCase().equals(ResetStreamRequest.TypeCase.INSTANT);
            }

            @Override
            public long instant() {
                return request.getInstant();
            }
        };
    }

    /**
     * Runs synchronously: every status for the requested context is serialized into a single
     * Streams message.
     */
    @Override
    public void streams(ConnectionsRequest request, StreamObserver<Streams> responseObserver) {
        try {
            List<PersistentStreamStatus> streams = streamCoordinator.streams(request.getContext());
            responseObserver.onNext(GrpcStreamsSerializer.serialize(streams));
            responseObserver.onCompleted();
        } catch (Exception ex) {
            errorHandler.accept(responseObserver, ex);
        }
    }

    /**
     * Runs doConnect in a forked gRPC Context, which does not inherit cancellation from this call.
     * A node stream opened inside doConnect is therefore not cancelled when this short connect
     * call finishes.
     */
    @Override
    public void connect(ConnectRequest request,
                        StreamObserver<Empty> responseObserver) {
        Context.current().fork().wrap(() -> doConnect(request, responseObserver)).run();
    }

    /**
     * Sets up a proxy connection so that the local coordinator can drive segments that a client on
     * another node actually processes.
     */
    private void doConnect(ConnectRequest request,
                                   StreamObserver<Empty> responseObserver) {

        try {
            // Reuses the holder for the requesting node. Only the first connect from a node, or
            // the first connect after its stream ended, constructs a holder and opens the outbound
            // stream.
            ConnectionHolder connectionHolder = connections.computeIfAbsent(request.getNodeName(),
                                                                            nodeName -> new ConnectionHolder(nodeName));
            // Every method forwards through the node's holder, using this request's connection id
            // and stream id. As a result, several client connections from one node share the same
            // outbound stream.
            StreamConnection proxyStreamConnection = new StreamConnection() {
                private final StreamId streamId = new SimpleStreamId(request.getStreamId().getId(),
                                                                     request.getStreamId().getContext());

                @Override
                public void openSegment(int segment,
                                        long position,
                                        long positionAtReset,
                                        Integer[] segments,
                                        MergeToken mergeToken,
                                        SequencingPolicyDefinition sequencingPolicy,
                                        String filter,
                                        LongFunction<Mono<Void>> positionUpdateConsumer,
                                        Consumer<String> errorConsumer) {
                    connectionHolder.open(request.getConnectionId(),
                                          request.getStreamId(),
                                          segment,
                                          position,
                                          positionAtReset,
                                          segments,
                                          sequencingPolicy,
                                          filter,
                                          positionUpdateConsumer,
                                          errorConsumer,
                                          mergeToken);
                }

                @Override
                public Mono<Void> closeSegment(int segment) {
                    return connectionHolder.close(request.getConnectionId(),
                                                  request.getStreamId(),
                                                  segment);
                }

                @Override
                public String id() {
                    return request.getClientId();
                }

                @Override
                public StreamId streamId() {
                    return streamId;
                }

                // The error argument is not forwarded. The node only receives a coordinatorChanged
                // message for this connection id.
                @Override
                public void cancel(Throwable error) {
                    connectionHolder.coordinatorChanged(request.getConnectionId());
                }

                @Override
                public void close() {
                    connectionHolder.close(request.getConnectionId());
                }

                @Override
                public String toString() {
                    return request.getClientId();
                }
            };
            // The registration runnable is stored twice: by connection id, so that disconnect can
            // run it, and in the node holder, so that the end of the node stream runs it for every
            // connection from that node.
            Runnable registration = streamCoordinator.connect(map(request.getStreamId()), proxyStreamConnection);
            clientConnectionMap.put(request.getConnectionId(), registration);
            connectionHolder.addRegistration(registration);

            // Completes the connect call only after the coordinator has accepted the proxy
            // connection. An exception from connect is logged and reported as an error instead.
            complete(responseObserver);
        } catch (Exception ex) {
            logger.warn("Error connecting stream", ex);
            errorHandler.accept(responseObserver, ex);
        }
    }

    /**
     * Uses a forked Context for the same reason as connect: work started while disconnecting is
     * not tied to the lifetime of this call.
     */
    @Override
    public void disconnect(ConnectionId request, StreamObserver<Empty> responseObserver) {
        Context.current().fork().wrap(() -> doDisconnect(request, responseObserver)).run();
    }

    /**
     * Removing before running means a repeated or unknown connection id finds nothing and still
     * completes normally.
     */
    private void doDisconnect(ConnectionId request, StreamObserver<Empty> responseObserver) {
        logger.info("Disconnect:  {}", request.getConnectionId());
        Runnable close = clientConnectionMap.remove(request.getConnectionId());
        if (close != null) {
            close.run();
        }
        complete(responseObserver);
    }

    /**
     * Passes a segment's processed position to the coordinator and completes the call once the
     * coordinator's Mono completes.
     */
    @Override
    public void updatePosition(ProgressRequest request, StreamObserver<Empty> responseObserver) {
        try {
            logger.debug("Updated position to {}", request.getPosition());
            streamCoordinator.updatePosition(map(request.getStreamId()), request.getSegment(), request.getPosition())
                             .doOnSuccess(v -> logger.warn("Updated position to {}", request.getPosition()))
                             .subscribe(NO_OP, e -> errorHandler.accept(responseObserver, e),
                                        () -> complete(responseObserver));
        } catch (Exception ex) {
            errorHandler.accept(responseObserver, ex);
        }
    }

    /**
     * Owns one outbound bidirectional stream to a node's ClientStreamConnectionService. Outgoing
     * requests go through send, and incoming ProgressRequest messages are dispatched by
     * StreamSegment key to the listeners that open and close registered.
     */
    private class ConnectionHolder {
        /**
         * The node-bound half of the stream. It is also the lock object that serializes writes in
         * send.
         */
        private final StreamObserver<ClientStreamRequest> requestStream;
        /**
         * Runnables to run when the node stream ends. The copy-on-write set lets close iterate
         * while other threads add, and adding the same runnable twice keeps a single entry.
         */
        private final Set<Runnable> registrations = new CopyOnWriteArraySet<>();
        /**
         * Position callbacks from the coordinator, added in open and removed when a segment's
         * close Mono terminates.
         */
        private final Map<StreamSegment, LongFunction<Mono<Void>>> positionUpdateListeners = new ConcurrentHashMap<>();
        /**
         * Pending close confirmations, one sink per segment. They are completed by a CLOSED
         * message or by reopening the same segment.
         */
        private final Map<StreamSegment, MonoSink<Void>> segmentCloseListeners = new ConcurrentHashMap<>();
        private final Map<StreamSegment, Consumer<String>> errorConsumers = new ConcurrentHashMap<>();

        /**
         * Runs inside computeIfAbsent in doConnect, so it resolves the node's channel and opens
         * the stream immediately. The anonymous observer handles everything the node sends back on
         * that stream.
         */
        public ConnectionHolder(String node) {
            Channel managedChannel = grpcChannelProvider.channelForNode(node);
            requestStream = ClientStreamConnectionServiceGrpc.newStub(managedChannel)
                                                             .openStream(new StreamObserver<ProgressRequest>() {
                                                                 @Override
                                                                 public void onNext(ProgressRequest progressRequest) {
                                                                     // The key is built from the message's proto stream
                                                                     // id and segment. It matches the key that open or
                                                                     // close built because StreamSegment compares the
                                                                     // proto ids by value.
                                                                     StreamSegment streamSegment = new StreamSegment(
                                                                             progressRequest);
                                                                     switch (progressRequest.getRequestCase()) {
                                                                         // Completes the Mono returned by close for this
                                                                         // segment. A confirmation with no pending close is
                                                                         // ignored.
                                                                         case CLOSED:
                                                                             MonoSink<Void> closeListener =
                                                                                     segmentCloseListeners.remove(
                                                                                             streamSegment);
                                                                             if (closeListener != null) {
                                                                                 logger.info(
                                                                                         "{}/{}: close segment {} confirmed",
                                                                                         streamSegment.streamId
                                                                                                 .getContext(),
                                                                                         streamSegment.streamId.getId(),
                                                                                         streamSegment.segment);
                                                                                 closeListener.success();
                                                                             }

                                                                             break;
                                                                         // Looks up the coordinator's position callback. Its
                                                                         // Mono is subscribed here without callbacks, so the
                                                                         // update starts without this observer waiting for
                                                                         // it.
                                                                         case POSITION:
                                                                             LongFunction<Mono<Void>> listener =
                                                                                     positionUpdateListeners.get(
                                                                                             streamSegment);
                                                                             // Extra debug logging is produced only while a close
                                                                             // is pending for the segment, which traces positions
                                                                             // that arrive during shutdown of a segment.
                                                                             if (segmentCloseListeners
                                                                                     .containsKey(streamSegment)) {
                                                                                 logger.debug("{}: Received {}, listener {}",
                                                                                              streamSegment,
                                                                                              progressRequest,
                                                                                              listener);
                                                                             }
                                                                             logger.trace("Received {}, listener {}",
                                                                                          progressRequest,
                                                                                          listener);
                                                                             if (listener != null) {
                                                                                 listener.apply(
                                                                                         progressRequest
                                                                                                 .getPosition())
                                                                                         .doFirst(() -> logger.trace(
                                                                                                 "Update Position"))
                                                                                         .subscribe();
                                                                             }
                                                                             break;
                                                                         // Passes the error text from the node to the
                                                                         // consumer that open registered for this segment.
                                                                         case ERROR:
                                                                             errorConsumers
                                                                                     .get(streamSegment)
                                                                                     .accept(progressRequest.getError());
                                                                             break;
                                                                     }
                                                                 }

                                                                 // On a stream error, the holder is dropped and the
                                                                 // registrations are run just as on completion, but
                                                                 // the outgoing half is not completed.
                                                                 @Override
                                                                 public void onError(Throwable throwable) {
                                                                     logger.warn("Error on client stream connection",
                                                                                 throwable);
                                                                     close();
                                                                 }

                                                                 // When the node completes its side, the shared
                                                                 // cleanup runs and then the outgoing half is also
                                                                 // completed.
                                                                 @Override
                                                                 public void onCompleted() {
                                                                     close();
                                                                     requestStream.onCompleted();
                                                                 }

                                                                 // Removing the holder first means a later connect
                                                                 // from this node builds a new holder instead of
                                                                 // reusing this ended stream. Running the
                                                                 // registrations undoes each coordinator connection
                                                                 // made through this node.
                                                                 private void close() {
                                                                     connections.remove(node);
                                                                     registrations.forEach(Runnable::run);
                                                                 }
                                                             });
        }

        /**
         * Registers the position and error callbacks before sending the open request, so replies
         * that arrive right after the send already find them. A caller still waiting on an earlier
         * close of this segment is released when the segment is opened again.
         */
        public void open(String connectionId,
                         io.obrelia.streams.grpc.cluster.StreamId streamId,
                         int segment,
                         long position,
                         long positionAtReset,
                         Integer[] segments,
                         SequencingPolicyDefinition sequencingPolicy,
                         String filter,
                         LongFunction<Mono<Void>> positionUpdateConsumer,
                         Consumer<String> errorConsumer,
                         MergeToken mergeToken) {

            StreamSegment streamSegment = new StreamSegment(streamId, segment);
            positionUpdateListeners.put(streamSegment, positionUpdateConsumer);
            errorConsumers.put(streamSegment, errorConsumer);
            MonoSink<Void> closeListener = segmentCloseListeners.remove(streamSegment);
            if (closeListener != null) {
                closeListener.success();
            }
            // Protobuf builders reject null strings, so the filter goes through getOrDefault with
            // an empty default.
            OpenRequest.Builder build = OpenRequest.newBuilder()
                                       .addAllSegments(Arrays.asList(segments))
                                       .setPosition(position)
                                       .setResetPosition(positionAtReset)
                                       .setFilter(StringUtils.getOrDefault(filter, ""))
                                       .setSequencingPolicy(sequencingPolicy(sequencingPolicy));

            // The merge token is optional. When it is null, the field is left unset in the open
            // request.
            if (mergeToken != null) {
                build.setMergeToken(GrpcMergeTokenSerializer.serialize(mergeToken));
            }

            // The segment number and connection id tell the node which client connection and
            // segment to open. All the other settings travel in the nested OpenRequest.
            send(ClientStreamRequest.newBuilder()
                                    .setSegment(segment)
                                    .setConnectionId(connectionId)
                                    .setOpen(build)
                                    .build());
        }


        /**
         * Nothing is sent until the returned Mono is subscribed. The sink is stored before the
         * close request goes out, so a fast CLOSED reply finds it. The Mono completes on that
         * reply or when the segment is reopened, and the position callback is dropped on
         * completion or error.
         */
        public Mono<Void> close(String connectionId, io.obrelia.streams.grpc.cluster.StreamId streamId, int segment) {
            StreamSegment streamSegment = new StreamSegment(streamId, segment);
            return Mono.<Void>create(sink -> {
                segmentCloseListeners.put(streamSegment, sink);
                send(ClientStreamRequest.newBuilder()
                                        .setSegment(segment)
                                        .setConnectionId(connectionId)
                                        .setClose(CloseRequest.getDefaultInstance())
                                        .build());
            }).doOnTerminate(() -> positionUpdateListeners.remove(streamSegment));
        }


        /**
         * gRPC stream observers do not accept concurrent onNext calls. Locking on requestStream
         * keeps messages from the coordinator and from different connections from interleaving.
         */
        private void send(ClientStreamRequest request) {
            synchronized (requestStream) {
                logger.trace("Send: {}", request);
                requestStream.onNext(request);
            }
        }

        /**
         * Called by doConnect for each connection made through this node. The runnables run only
         * when the node stream ends.
         */
        public void addRegistration(Runnable registration) {
            registrations.add(registration);
        }

        /**
         * Converts the definition into the proto form, using its id as the name and its parameters
         * in order.
         */
        private SequencingPolicy sequencingPolicy(SequencingPolicyDefinition sequencingPolicy) {
            return SequencingPolicy.newBuilder()
                                   .setName(sequencingPolicy.id())
                                   .addAllParameter(sequencingPolicy.parameters())
                                   .build();
        }

        /**
         * Sets no segment, so it applies to the whole connection. The proxy's cancel is the only
         * caller.
         */
        public void coordinatorChanged(String connectionId) {
            // This write uses send, so it holds the requestStream lock taken
            // there.
            send(ClientStreamRequest.newBuilder()
                                    .setConnectionId(connectionId)
                                    .setCoordinatorChanged(CloseRequest.getDefaultInstance())
                                    .build());
        }

        /**
         * Connection-level close, different from the segment overload above. It is sent when the
         * coordinator closes the proxy connection, and it does not wait for a confirmation.
         */
        public void close(String connectionId) {
            send(ClientStreamRequest.newBuilder()
                                    .setConnectionId(connectionId)
                                    .setCloseConnection(CloseRequest.getDefaultInstance())
                                    .build());
        }
    }

    /**
     * Map key that pairs a proto stream id with a segment number. Both equals and hashCode use
     * both fields, so keys built in open or close match keys built from incoming ProgressRequest
     * messages when their values are equal.
     */
    private static class StreamSegment {

        private final io.obrelia.streams.grpc.cluster.StreamId streamId;
        private final int segment;

        /**
         * Builds the key for an incoming message from the stream id and segment that the node
         * echoes back.
         */
        public StreamSegment(ProgressRequest progressRequest) {
            this.streamId = progressRequest.getStreamId();
            this.segment = progressRequest.getSegment();
        }

        public StreamSegment(io.obrelia.streams.grpc.cluster.StreamId streamId, int segment) {
            this.streamId = streamId;
            this.segment = segment;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            StreamSegment that = (StreamSegment) o;
            return segment == that.segment &&
                    Objects.equals(streamId, that.streamId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(streamId, segment);
        }

        @Override
        public String toString() {
            // Renders context, id and segment; for example, context ctx, id s1 and segment 2 give
            // "ctx/s1[2]".
            return streamId.getContext() + "/" + streamId.getId() + "[" + segment + "]";
        }
    }
}
