/*
 * Takes the stream that the coordinator opens to this node and applies each message to the local
 * StreamConnection that the registry holds under the message's connection id. openStream returns
 * one observer per inbound stream, and that observer tracks which segments it has opened on each
 * connection. OPEN opens a segment whose callbacks send progress and errors back on
 * responseObserver, and CLOSE closes a segment and reports it as closed. CLOSECONNECTION and
 * COORDINATORCHANGED close or cancel the whole connection. Writes to responseObserver are
 * serialized on openConnections, because a gRPC StreamObserver is not thread-safe and these writes
 * may come from different threads. When the inbound stream fails or completes, every connection
 * still tracked is cancelled or closed.
 */
package io.obrelia.axonserver.streams.cluster.follower;

import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.AxonServerInternalService;
import io.obrelia.axonserver.streams.SequencingPolicyDefinition;
import io.obrelia.axonserver.streams.StreamId;
import io.obrelia.axonserver.streams.cluster.ClientStreamConnectionRegistry;
import io.obrelia.axonserver.streams.cluster.DefaultSequencingPolicyDefinition;
import io.obrelia.axonserver.streams.cluster.GrpcMergeTokenSerializer;
import io.obrelia.axonserver.streams.connection.StreamConnection;
import io.obrelia.axonserver.streams.persistence.MergeToken;
import io.obrelia.streams.grpc.cluster.ClientStreamConnectionServiceGrpc;
import io.obrelia.streams.grpc.cluster.ClientStreamRequest;
import io.obrelia.streams.grpc.cluster.OpenRequest;
import io.obrelia.streams.grpc.cluster.ProgressRequest;
import io.grpc.stub.StreamObserver;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import reactor.core.publisher.Mono;

/**
 * Server side implementation of {@link ClientStreamConnectionServiceGrpc.ClientStreamConnectionServiceImplBase}.
 * When receiving a connection for this gRPC service, all received messages are applied on a
 * {@link StreamConnection} configured in {@link ClientStreamConnectionRegistry}. The {@link StreamConnection}
 * contains the callback methods for all events coming in via this service.
 *
 */
@Component
public class ClientStreamConnectionService extends ClientStreamConnectionServiceGrpc.ClientStreamConnectionServiceImplBase
        implements AxonServerInternalService {

    /**
     * Holds the StreamConnections under the ids that requests refer to; an id absent here makes
     * the request a no-op.
     */
    private final ClientStreamConnectionRegistry clientStreamConnectionRegistry;
    private final Logger logger = LoggerFactory.getLogger(ClientStreamConnectionService.class);

    public ClientStreamConnectionService(ClientStreamConnectionRegistry clientStreamConnectionRegistry) {
        this.clientStreamConnectionRegistry = clientStreamConnectionRegistry;
    }

    /**
     * All state lives in the returned observer, so each inbound stream tracks only its own
     * connections and segments.
     */
    @Override
    public StreamObserver<ClientStreamRequest> openStream(StreamObserver<ProgressRequest> responseObserver) {
        return new StreamObserver<ClientStreamRequest>() {
            // Maps each connection to the segment numbers opened through this stream, which
            // onError and onCompleted use to cancel or close them. The map also serves as the lock
            // for every write to responseObserver and for segment removal after a close.
            private final Map<StreamConnection, Set<Integer>> openConnections = new ConcurrentHashMap<>();

            @Override
            public void onNext(ClientStreamRequest clientStreamRequest) {
                logger.trace("received {}", clientStreamRequest);
                try {
                    // An unknown id, such as one already unregistered by a disconnect, makes the
                    // request do nothing.
                    StreamConnection connection = clientStreamConnectionRegistry.get(clientStreamRequest.getConnectionId());
                    if (connection != null) {
                        switch (clientStreamRequest.getRequestCase()) {
                            case OPEN:
                                SequencingPolicyDefinition sequencingPolicy = new DefaultSequencingPolicyDefinition(clientStreamRequest.getOpen()
                                                                                                                                        .getSequencingPolicy());
                                // The callbacks capture this request's segment, so progress for
                                // segment 3 goes back as a ProgressRequest with segment 3. The
                                // segment list is converted to an Integer array, and the merge
                                // token is null when the request carries none.
                                connection.openSegment(clientStreamRequest.getSegment(),
                                                       clientStreamRequest.getOpen().getPosition(),
                                                       clientStreamRequest.getOpen().getResetPosition(),
                                                       clientStreamRequest.getOpen()
                                                                          .getSegmentsList()
                                                                          .toArray(Integer[]::new),
                                                       mergeTokenFromCoordinator(clientStreamRequest.getOpen()),
                                                       sequencingPolicy,
                                                       clientStreamRequest.getOpen().getFilter(),
                                                       progress -> sendProgress(connection.streamId(),
                                                                                clientStreamRequest.getSegment(),
                                                                                progress),
                                                       error -> sendError(connection.streamId(),
                                                                          clientStreamRequest.getSegment(),
                                                                          error));
                                // The segment is recorded only after openSegment returns; if it
                                // throws, the catch below logs the error and the segment stays
                                // untracked.
                                openConnections.computeIfAbsent(connection, c -> new HashSet<>())
                                               .add(clientStreamRequest.getSegment());
                                break;
                            case CLOSE:
                                // Closing is asynchronous: the closed notice and the untracking
                                // run only after closeSegment's Mono completes. If that Mono
                                // errors, then() skips both. getOrDefault with an empty set lets
                                // the removal pass harmlessly when the connection is no longer
                                // tracked.
                                connection.closeSegment(clientStreamRequest.getSegment()).then(Mono.fromRunnable(() -> {
                                    synchronized (openConnections) {
                                        sendSegmentClosed(connection.streamId(),
                                                          clientStreamRequest.getSegment());
                                        openConnections.getOrDefault(connection, Collections.emptySet())
                                                       .remove(clientStreamRequest.getSegment());
                                    }
                                })).subscribe();
                                break;
                            case CLOSECONNECTION:
                                // The connection is dropped from the map so onError or onCompleted
                                // will not close it a second time.
                                connection.close();
                                openConnections.remove(connection);
                                break;
                            case COORDINATORCHANGED:
                                // Cancelling with NO_LEADER_AVAILABLE passes the coordinator
                                // change to the connection as an error rather than as a normal
                                // close.
                                connection.cancel(new MessagingPlatformException(ErrorCode.NO_LEADER_AVAILABLE,
                                                                                 "Coordinator changed"));
                                openConnections.remove(connection);
                                break;
                            // Request cases not handled above are ignored.
                            default:
                                break;
                        }
                    }
                } catch (Exception ex) {
                    // The exception is logged and swallowed, so one bad request does not end the
                    // stream for the other connections.
                    logger.warn("Failed to execute {}", clientStreamRequest, ex);
                }
            }

            // Returns null when the open request has no merge token; openSegment receives that
            // null as is.
            private MergeToken mergeTokenFromCoordinator(OpenRequest open) {
                if (!open.hasMergeToken()) {
                    return null;
                }

                return GrpcMergeTokenSerializer.deserialize(open.getMergeToken());
            }

            // The message goes out at once on the call, not on subscription; the returned Mono is
            // empty and carries nothing.
            private Mono<Void> sendProgress(StreamId streamId, int segment, long progress) {
                synchronized (openConnections) {
                    responseObserver.onNext(ProgressRequest.newBuilder()
                                                           .setStreamId(io.obrelia.streams.grpc.cluster.StreamId.newBuilder()
                                                                                                               .setId(streamId.id())
                                                                                                               .setContext(
                                                                                                                       streamId
                                                                                                                               .context())
                                                                                                               .build())
                                                           .setPosition(progress)
                                                           .setSegment(segment)
                                                           .build());
                }
                return Mono.empty();
            }

            // Reuses ProgressRequest with error set and no position, which tells the coordinator
            // that the segment failed.
            private void sendError(StreamId streamId, int segment, String error) {
                synchronized (openConnections) {
                    responseObserver.onNext(ProgressRequest.newBuilder()
                                                           .setStreamId(io.obrelia.streams.grpc.cluster.StreamId.newBuilder()
                                                                                                               .setId(streamId.id())
                                                                                                               .setContext(
                                                                                                                       streamId.context())
                                                                                                               .build())
                                                           .setSegment(segment)
                                                           .setError(error)
                                                           .build());
                }
            }

            // Marks the segment closed with closed set to true; CLOSE sends this only after the
            // segment has finished closing.
            private void sendSegmentClosed(StreamId streamId, int segment) {
                synchronized (openConnections) {
                    responseObserver.onNext(ProgressRequest.newBuilder()
                                                           .setStreamId(io.obrelia.streams.grpc.cluster.StreamId.newBuilder()
                                                                                                               .setId(streamId.id())
                                                                                                               .setContext(
                                                                                                                       streamId.context())
                                                                                                               .build())
                                                           .setClosed(true)
                                                           .setSegment(segment)
                                                           .build());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Every tracked connection is cancelled with the inbound error, and
                // responseObserver is not completed.
                openConnections.forEach((c, segments) -> c.cancel(throwable));
            }

            @Override
            public void onCompleted() {
                // Each tracked connection is closed before the response side is completed, so no
                // callback writes after completion from this path.
                openConnections.forEach((c, segments) -> c.close());
                responseObserver.onCompleted();
            }
        };
    }

}
