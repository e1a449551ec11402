/*
 * Describes how this node talks to one other member of a raft group. It covers the member's
 * identity and role, vote and pre-vote requests answered through futures, and append entries and
 * snapshot requests sent without waiting, whose responses go to listeners registered beforehand.
 */
package io.obrelia.axonserver.cluster;

import io.obrelia.axonserver.grpc.cluster.AppendEntriesRequest;
import io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse;
import io.obrelia.axonserver.grpc.cluster.InstallSnapshotRequest;
import io.obrelia.axonserver.grpc.cluster.InstallSnapshotResponse;
import io.obrelia.axonserver.grpc.cluster.RequestVoteRequest;
import io.obrelia.axonserver.grpc.cluster.RequestVoteResponse;
import io.obrelia.axonserver.grpc.cluster.Role;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

/**
 * Another member of a raft group as this node reaches it. Append entries and snapshot requests are sent one way;
 * their responses arrive at the registered listeners.
 */
public interface RaftPeer {

    String nodeId();

    String nodeName();

    Role role();

    /**
     * The future completes with the peer's answer; DefaultElection counts a failed future as an
     * answer without a vote.
     */
    CompletableFuture<RequestVoteResponse> requestVote(RequestVoteRequest request);

    CompletableFuture<RequestVoteResponse> requestPreVote(RequestVoteRequest request);

    void appendEntries(AppendEntriesRequest request);

    void installSnapshot(InstallSnapshotRequest request);

    Registration registerAppendEntriesResponseListener(Consumer<AppendEntriesResponse> listener);

    Registration registerInstallSnapshotResponseListener(Consumer<InstallSnapshotResponse> listener);
}
