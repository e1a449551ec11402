/*
 * Terminal state: unlike the other states it keeps no term and no scheduler, and no request moves
 * the node out of it. Every vote and pre-vote is rejected, appends and snapshots fail with the
 * stored error, and health reports that error next to the log processor's status.
 */
package io.obrelia.axonserver.cluster;

import io.obrelia.axonserver.grpc.cluster.AppendEntriesRequest;
import io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse;
import io.obrelia.axonserver.grpc.cluster.InstallSnapshotRequest;
import io.obrelia.axonserver.grpc.cluster.InstallSnapshotResponse;
import io.obrelia.axonserver.grpc.cluster.RequestVoteRequest;
import io.obrelia.axonserver.grpc.cluster.RequestVoteResponse;

import java.util.function.BiConsumer;

/**
 * The state of a node that could not apply its log: it refuses every request and reports the error.
 */
public class FatalState implements MembershipState {

    private final String groupId;
    private final String error;
    private final RaftResponseFactory responseFactory;
    private final LogEntryProcessor logEntryProcessor;

    public FatalState(String groupId, String error, RaftResponseFactory responseFactory,
                      LogEntryProcessor logEntryProcessor) {
        this.groupId = groupId;
        this.error = error;
        this.responseFactory = responseFactory;
        this.logEntryProcessor = logEntryProcessor;
    }

    @Override
    public void start() {
        // nothing runs in this state
    }

    @Override
    public void stop() {
        // nothing runs in this state
    }

    @Override
    public RequestVoteResponse requestVote(RequestVoteRequest request) {
        // No term is checked or updated, whatever the request's term.
        return responseFactory.voteRejected(request.getRequestId());
    }

    @Override
    public RequestVoteResponse requestPreVote(RequestVoteRequest request) {
        return responseFactory.voteRejected(request.getRequestId());
    }

    @Override
    public AppendEntriesResponse appendEntries(AppendEntriesRequest request) {
        // The error goes out as both message and cause.
        return responseFactory.appendEntriesFailure(request.getRequestId(), error,
                                                    request.getSupportsReplicationGroups(), error, false);
    }

    @Override
    public InstallSnapshotResponse installSnapshot(InstallSnapshotRequest request) {
        return responseFactory.installSnapshotFailure(request.getRequestId(), error);
    }

    @Override
    public State state() {
        return State.FATAL;
    }

    @Override
    public boolean health(BiConsumer<String, String> statusSetter) {
        // Keyed by the group id plus .status; the processor then adds its own entries.
        statusSetter.accept(groupId + ".status", error);
        logEntryProcessor.describeStatus(statusSetter);
        // Always unhealthy, whatever the processor reports.
        return false;
    }
}
