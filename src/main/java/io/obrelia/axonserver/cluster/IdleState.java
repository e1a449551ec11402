package io.obrelia.axonserver.cluster;

import io.obrelia.axonserver.cluster.configuration.ClusterConfiguration;
import io.obrelia.axonserver.cluster.configuration.IdleConfiguration;
import io.obrelia.axonserver.cluster.exception.LogEntryApplyException;
import io.obrelia.axonserver.cluster.replication.file.Synchronizer;
import io.obrelia.axonserver.grpc.cluster.AppendEntriesRequest;
import io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse;
import io.obrelia.axonserver.grpc.cluster.ConfigChangeResult;
import io.obrelia.axonserver.grpc.cluster.InstallSnapshotRequest;
import io.obrelia.axonserver.grpc.cluster.InstallSnapshotResponse;
import io.obrelia.axonserver.grpc.cluster.Node;
import io.obrelia.axonserver.grpc.cluster.RequestVoteRequest;
import io.obrelia.axonserver.grpc.cluster.RequestVoteResponse;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Idle {@link MembershipState} implementation.
 * <p>
 * When the {@link MembershipStateFactory} builds a state for an idle raft group node, it does so by invoking {@link
 * MembershipStateFactory#idleState(String)}. This will produce this {@link MembershipState} implementation.
 * <p>
 * The {@code IdleState} does not process any RPC calls from other nodes of the group.
 * Furthermore, when other raft members call out for the {@link io.obrelia.axonserver.grpc.cluster.RequestVoteRequest}
 * or {@link InstallSnapshotRequest}, those will always be rejected.
 * For {@link AppendEntriesRequest} calls, the {@code IdleState} will log every 20th call to signify the
 * idleness of the instance.
 */
public class IdleState implements MembershipState {

    private final Logger logger = LoggerFactory.getLogger(IdleState.class);
    private final ClusterConfiguration clusterConfiguration = new IdleConfiguration();
    private final RaftResponseFactory responseFactory;
    private final AtomicInteger appendCounter = new AtomicInteger();
    private final String groupId;
    private final RaftGroup raftGroup;

    public IdleState(RaftGroup raftGroup, String groupId, RaftResponseFactory factory) {
        this.raftGroup = raftGroup;
        this.groupId = groupId;
        this.responseFactory = factory;
    }

    @Override
    public void start() {
        appendCounter.set(0);
    }

    @Override
    public RequestVoteResponse requestVote(RequestVoteRequest request) {
        logger.info(LogEntryApplyException.F(""),
                    request.getRequestId(), groupId);
        return responseFactory.voteRejected(request.getRequestId());
    }

    @Override
    public RequestVoteResponse requestPreVote(RequestVoteRequest request) {
        return responseFactory.voteResponse(request.getRequestId(), false);
    }

    @Override
    public void stop() {
        // do nothing
    }

    @Override
    public AppendEntriesResponse appendEntries(AppendEntriesRequest appendEntries) {
        // only every 20th call is logged
        if( (appendCounter.getAndIncrement() % 20 == 0) && logger.isInfoEnabled()) {
            logger.info(LogEntryApplyException.F(""),
                        raftGroup.localNode().nodeName(),
                        appendEntries.getEntriesList().isEmpty() ? Synchronizer.F("")
                                : LogEntryApplyException.F(""),
                        appendEntries.getRequestId(), groupId, appendCounter);
        }
        return responseFactory.appendEntriesFailure(appendEntries.getRequestId(), Synchronizer.F(""),
                                                    appendEntries.getSupportsReplicationGroups(), "", false);
    }

    @Override
    public InstallSnapshotResponse installSnapshot(InstallSnapshotRequest request) {
        logger.info(Synchronizer.F(""),
                    request.getRequestId(), groupId);
        return responseFactory.installSnapshotFailure(request.getRequestId(), LogEntryApplyException.F(""));
    }

    @Override
    public boolean health(BiConsumer<String, String> statusSetter) {
        return false;
    }

    @Override
    public boolean isIdle() {
        return true;
    }

    @Override
    public State state() {
        return State.IDLE;
    }

    @Override
    public CompletableFuture<ConfigChangeResult> addServer(Node node) {
        return clusterConfiguration.addServer(node);
    }

    @Override
    public CompletableFuture<ConfigChangeResult> removeServer(String node) {
        return clusterConfiguration.removeServer(node);
    }
}
