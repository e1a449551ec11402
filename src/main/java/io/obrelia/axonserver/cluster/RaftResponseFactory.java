/*
 * Builds the gRPC responses a node sends for vote, append-entries and install-snapshot requests.
 * Implementers write only the full-argument methods, and the defaults fill in the rest. The
 * shorter appendEntriesFailure overloads pass their arguments down until they reach the
 * five-argument form.
 */
package io.obrelia.axonserver.cluster;

import io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse;
import io.obrelia.axonserver.grpc.cluster.InstallSnapshotResponse;
import io.obrelia.axonserver.grpc.cluster.RequestVoteResponse;
import io.obrelia.axonserver.grpc.cluster.Role;

public interface RaftResponseFactory {

    String IDLE = "IDLE";
    String UNAVAILABLE = "UNAVAILABLE";

    RequestVoteResponse voteResponse(String requestId, boolean granted);

    /**
     * Same as calling voteResponse with granted set to false.
     */
    default RequestVoteResponse voteRejected(String requestId) {
        return voteResponse(requestId, false);
    }

    InstallSnapshotResponse installSnapshotFailure(String requestId, String message);

    InstallSnapshotResponse installSnapshotConfigDone(String requestId, int offset, Role role);

    AppendEntriesResponse appendEntriesFailure(String requestId, String message, boolean addTermCheck, String cause, boolean conflictIndex);

    InstallSnapshotResponse installSnapshotSuccess(String requestId, int offset);

    AppendEntriesResponse appendEntriesSuccess(String requestId, long lastLogIndex);

    /**
     * logOk becomes addTermCheck and conflictIndex is false. For example, (id, true, "x") calls
     * (id, "x", true, false), which calls the five-argument form with (id, "x", true, "", false).
     */
    default AppendEntriesResponse appendEntriesFailure(String requestId, boolean logOk, String cause) {
        return appendEntriesFailure(requestId, cause, logOk, false);
    }

    /**
     * The cause argument goes into the message position of the five-argument form, and logOk
     * becomes addTermCheck.
     */
    default AppendEntriesResponse appendEntriesFailure(String requestId, String cause, boolean logOk, boolean conflictIndex) {
        return appendEntriesFailure(requestId, cause, logOk, "", conflictIndex);
    }
}
