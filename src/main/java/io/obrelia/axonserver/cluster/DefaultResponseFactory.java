/*
 * Builds the raft responses of the local node: each gets a header echoing the request id, with a
 * new random response id and this node's id, plus the group id and the term read from the election
 * store at build time. Failures carry the processor's last applied index, a message and a cause;
 * successes carry an index. Snapshot replies reuse the append-entry success and failure messages.
 */
package io.obrelia.axonserver.cluster;

import io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse;
import io.obrelia.axonserver.grpc.cluster.AppendEntryFailure;
import io.obrelia.axonserver.grpc.cluster.AppendEntrySuccess;
import io.obrelia.axonserver.grpc.cluster.ErrorMessage;
import io.obrelia.axonserver.grpc.cluster.InstallSnapshotResponse;
import io.obrelia.axonserver.grpc.cluster.RequestVoteResponse;
import io.obrelia.axonserver.grpc.cluster.ResponseHeader;
import io.obrelia.axonserver.grpc.cluster.Role;

import java.util.UUID;

/**
 * Builds the responses of the local node of a group, with its id, the group and its current term.
 */
public class DefaultResponseFactory implements RaftResponseFactory {

    private final RaftGroup raftGroup;

    public DefaultResponseFactory(RaftGroup raftGroup) {
        this.raftGroup = raftGroup;
    }

    private ResponseHeader header(String requestId) {
        // A new random UUID per response, so two replies to the same request still differ in
        // response id.
        return ResponseHeader.newBuilder()
                             .setRequestId(requestId)
                             .setResponseId(UUID.randomUUID().toString())
                             .setNodeId(raftGroup.localNode().nodeId())
                             .build();
    }

    private String groupId() {
        return raftGroup.raftConfiguration().groupId();
    }

    private long term() {
        // Read at each build, so a reply reflects a term updated while its request was handled.
        return raftGroup.localElectionStore().currentTerm();
    }

    @Override
    public RequestVoteResponse voteResponse(String requestId, boolean granted) {
        return RequestVoteResponse.newBuilder()
                                  .setResponseHeader(header(requestId))
                                  .setGroupId(groupId())
                                  .setTerm(term())
                                  .setVoteGranted(granted)
                                  .build();
    }

    @Override
    public InstallSnapshotResponse installSnapshotFailure(String requestId, String message) {
        // Snapshot failures always set replication support and leave the cause empty.
        return InstallSnapshotResponse.newBuilder()
                                      .setResponseHeader(header(requestId))
                                      .setGroupId(groupId())
                                      .setTerm(term())
                                      .setFailure(failure(message, true, ""))
                                      .build();
    }

    @Override
    public InstallSnapshotResponse installSnapshotConfigDone(String requestId, int offset, Role role) {
        // Builds the same reply as installSnapshotSuccess for that offset.
        return installSnapshotSuccess(requestId, offset);
    }

    @Override
    public AppendEntriesResponse appendEntriesFailure(String requestId, String message, boolean supportsReplication,
                                                      String cause, boolean conflictIndex) {
        // Besides the message, the failure carries the caller's support flag and cause and the
        // last applied index.
        return AppendEntriesResponse.newBuilder()
                                    .setResponseHeader(header(requestId))
                                    .setGroupId(groupId())
                                    .setTerm(term())
                                    .setFailure(failure(message, supportsReplication, cause))
                                    .build();
    }

    private AppendEntryFailure failure(String message, boolean supportsReplication, String cause) {
        return AppendEntryFailure.newBuilder()
                                 .setLastAppliedIndex(raftGroup.logEntryProcessor().lastAppliedIndex())
                                 .setSupportsReplication(supportsReplication)
                                 .setErrorMessage(ErrorMessage.newBuilder().setMessage(message))
                                 .setCause(cause)
                                 .build();
    }

    /**
     * @param offset the offset of the snapshot chunk that was installed
     */
    @Override
    public InstallSnapshotResponse installSnapshotSuccess(String requestId, int offset) {
        // The chunk offset is sent in the lastLogIndex field of the shared success message.
        return InstallSnapshotResponse.newBuilder()
                                      .setResponseHeader(header(requestId))
                                      .setGroupId(groupId())
                                      .setTerm(term())
                                      .setSuccess(AppendEntrySuccess.newBuilder().setLastLogIndex(offset))
                                      .build();
    }

    @Override
    public AppendEntriesResponse appendEntriesSuccess(String requestId, long lastLogIndex) {
        return AppendEntriesResponse.newBuilder()
                                    .setResponseHeader(header(requestId))
                                    .setGroupId(groupId())
                                    .setTerm(term())
                                    .setSuccess(AppendEntrySuccess.newBuilder().setLastLogIndex(lastLogIndex))
                                    .build();
    }
}
