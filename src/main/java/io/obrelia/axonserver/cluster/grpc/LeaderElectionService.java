/*
 * Spring-managed gRPC endpoint that answers pre-vote and vote requests. It routes each request by
 * its group id to the matching Raft node from RaftGroupManager. Both methods follow the same path:
 * reply with the node's response and complete the call, or report failure through onError.
 */
package io.obrelia.axonserver.cluster.grpc;

import io.obrelia.axonserver.cluster.MissingNodeForGroupException;
import io.obrelia.axonserver.grpc.cluster.LeaderElectionServiceGrpc;
import io.obrelia.axonserver.grpc.cluster.RequestVoteRequest;
import io.obrelia.axonserver.grpc.cluster.RequestVoteResponse;
import io.grpc.stub.StreamObserver;

import org.springframework.stereotype.Component;

@Component
public class LeaderElectionService extends LeaderElectionServiceGrpc.LeaderElectionServiceImplBase {

    /**
     * Resolves group ids to local Raft nodes; an empty result means this server holds no node for
     * that group.
     */
    private final RaftGroupManager raftGroupManager;

    public LeaderElectionService(RaftGroupManager raftGroupManager) {
        this.raftGroupManager = raftGroupManager;
    }

    @Override
    public void requestPreVote(RequestVoteRequest request,
                               StreamObserver<RequestVoteResponse> responseObserver) {
        // An unknown group id ends the call with MissingNodeForGroupException through onError, and
        // no response is sent.
        raftGroupManager.raftNode(request.getGroupId()).ifPresentOrElse(node -> {
            // Any exception from the node, or from sending the reply, is passed to the caller
            // through onError instead of escaping this method.
            try {
                responseObserver.onNext(node.requestPreVote(request));
                responseObserver.onCompleted();
            } catch (Exception ex) {
                responseObserver.onError(ex);
            }
        }, () -> responseObserver.onError(new MissingNodeForGroupException(request.getGroupId())));
    }

    @Override
    public void requestVote(RequestVoteRequest request, StreamObserver<RequestVoteResponse> responseObserver) {
        // Same flow as requestPreVote but delegates to the node's requestVote, including
        // MissingNodeForGroupException for an unknown group.
        raftGroupManager.raftNode(request.getGroupId()).ifPresentOrElse(node -> {
            try {
                responseObserver.onNext(node.requestVote(request));
                responseObserver.onCompleted();
            } catch (Exception ex) {
                responseObserver.onError(ex);
            }
        }, () -> responseObserver.onError(new MissingNodeForGroupException(request.getGroupId())));
    }
}
