/*
 * Handles the InstallSnapshot requests of one stream by passing each chunk to the Raft node of its
 * group and relaying the node's response. Unlike appends, it only uses a node that already exists,
 * and an unknown group ends the stream with a GROUP_NOT_FOUND error. The volatile active flag is
 * cleared on a failure response, on an unknown group, or when the node throws, after which later
 * requests on the stream are ignored. Calls arrive on the group's single-thread executor in
 * LogReplicationService.
 */
package io.obrelia.axonserver.cluster.grpc;

import io.obrelia.axonserver.cluster.ApplyMilestone;
import io.obrelia.axonserver.cluster.OtherPeers;
import io.obrelia.axonserver.cluster.RaftNode;
import io.obrelia.axonserver.cluster.exception.ErrorCode;
import io.obrelia.axonserver.cluster.exception.LogException;
import io.obrelia.axonserver.grpc.cluster.InstallSnapshotRequest;
import io.obrelia.axonserver.grpc.cluster.InstallSnapshotResponse;
import io.grpc.stub.StreamObserver;

import java.util.Optional;

class InstallSnapshotObserver {

    private final StreamObserver<InstallSnapshotResponse> responseObserver;
    // cleared after a failure, later requests are then ignored
    volatile boolean active = true;
    final LogReplicationService service;

    public InstallSnapshotObserver(LogReplicationService logReplicationService,
                                   StreamObserver<InstallSnapshotResponse> responseObserver) {
        this.service = logReplicationService;
        this.responseObserver = responseObserver;
    }

    public void onRequest(InstallSnapshotRequest installSnapshotRequest) {
        if (!active) {
            return;
        }
        // Lookup only; no node is created for a snapshot.
        Optional<RaftNode> node = service.raftGroupManager.raftNode(installSnapshotRequest.getGroupId());
        // Unknown group ends the whole stream, not just this chunk.
        if (node.isEmpty()) {
            active = false;
            responseObserver.onError(new LogException(ErrorCode.GROUP_NOT_FOUND,
                                                      installSnapshotRequest
                                                              .getGroupId() + ""));
            return;
        }
        RaftNode raftNode = node.get();
        try {
            InstallSnapshotResponse installSnapshotResponse = raftNode.installSnapshot(installSnapshotRequest);
            responseObserver.onNext(installSnapshotResponse);
            // The failure response reaches the peer before the stream is deactivated.
            if (installSnapshotResponse.hasFailure()) {
                active = false;
            }
        } catch (IllegalStateException exception) {
            LogReplicationService.logger.warn(OtherPeers.F(""),
                        installSnapshotRequest.getGroupId(),
                        installSnapshotRequest.getOffset(),
                        exception.getMessage());
            active = false;
            responseObserver.onError(exception);
        } catch (RuntimeException exception) {
            LogReplicationService.logger.warn(ApplyMilestone.F((Object) ""),
                        installSnapshotRequest.getGroupId(),
                        installSnapshotRequest.getOffset(),
                        exception);
            active = false;
            responseObserver.onError(exception);
        }
    }
}
