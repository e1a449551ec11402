/*
 * Handles the AppendEntries requests of one replication stream. For each request it gets or
 * creates the Raft node for the request's group and target, lets that node apply the request, and
 * sends the node's response back on the stream. The volatile active flag is shared across calls:
 * once a response reports a failure or the node throws, the flag is cleared and every later
 * request on the stream returns at once. LogReplicationService creates one instance per stream and
 * runs each onRequest on a single-thread executor keyed by the request's group, so requests for a
 * group are handled one after another.
 */
package io.obrelia.axonserver.cluster.grpc;

import io.obrelia.axonserver.cluster.RaftNode;
import io.obrelia.axonserver.cluster.configuration.current.RegisterConfigurationListener;
import io.obrelia.axonserver.cluster.exception.ServerStartupException;
import io.obrelia.axonserver.cluster.replication.file.Synchronizer;
import io.obrelia.axonserver.grpc.cluster.AppendEntriesRequest;
import io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse;
import io.obrelia.axonserver.grpc.cluster.AppendEntryFailure;
import io.grpc.stub.StreamObserver;

class AppendEntriesObserver {

    /**
     * Outbound half of the stream, shared by every request of this stream.
     */
    private final StreamObserver<AppendEntriesResponse> responseObserver;
    // cleared after a failure, later requests are then ignored
    volatile boolean active = true;
    /**
     * Gives access to the group manager and to the shared logger.
     */
    final LogReplicationService service;

    public AppendEntriesObserver(LogReplicationService logReplicationService,
                                 StreamObserver<AppendEntriesResponse> responseObserver) {
        this.service = logReplicationService;
        this.responseObserver = responseObserver;
    }

    public void onRequest(AppendEntriesRequest appendEntriesRequest) {
        if (!active) {
            return;
        }
        try {
            // A node is created on demand here, so the first append for an unknown group on this
            // server brings it into existence.
            RaftNode raftNode = service.raftGroupManager
                    .getOrCreateRaftNode(appendEntriesRequest.getGroupId(),
                                         appendEntriesRequest.getTargetId());
            AppendEntriesResponse appendEntryResponse = raftNode.appendEntries(appendEntriesRequest);
            responseObserver.onNext(appendEntryResponse);
            // A failure response is still sent to the peer, and only then is further processing on
            // this stream stopped.
            if (appendEntryResponse.hasFailure()) {
                active = false;
            }
        } catch (ServerStartupException exception) {
            // The logged index is the one this request would append, e.g. prevLogIndex 41 logs 42.
            LogReplicationService.logger.warn(RegisterConfigurationListener.F(""),
                        appendEntriesRequest.getGroupId(),
                        appendEntriesRequest.getPrevLogIndex() + 1,
                        exception.getMessage());
            // Startup problems are reported as a fatal failure inside a normal response, not as a
            // stream error.
            AppendEntriesResponse appendEntryResponse = AppendEntriesResponse.newBuilder()
                                                                             .setFailure(
                                                                                     AppendEntryFailure
                                                                                             .newBuilder()
                                                                                             .setCause(exception.getMessage())
                                                                                             .setFatal(true))
                                                                             .build();
            try {
                // Cleared before sending, so requests already queued are skipped even if the send
                // below throws.
                active = false;
                responseObserver.onNext(appendEntryResponse);
                responseObserver.onCompleted();
            } catch (IllegalStateException illegalStateException) {
                // ignore
            }
        } catch (RuntimeException exception) {
            // Any other runtime failure ends the stream through onError, with the full exception
            // logged.
            active = false;
            LogReplicationService.logger.warn(Synchronizer.F(""),
                        appendEntriesRequest.getGroupId(),
                        appendEntriesRequest.getPrevLogIndex() + 1,
                        exception);
            try {
                // onError throws IllegalStateException if the stream is already closed; that case
                // is swallowed.
                responseObserver.onError(exception);
            } catch (IllegalStateException illegalStateException) {
                // ignore
            }
        }
    }
}
