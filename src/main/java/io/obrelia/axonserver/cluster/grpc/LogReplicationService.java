/*
 * gRPC endpoint for Raft replication between peers. Each streaming call gets its own observer, and
 * every incoming message is handed to a single-thread executor keyed by group id, so work for a
 * group runs in arrival order off the gRPC thread. Stream ends are queued on the same executor, so
 * onCompleted is sent after the responses still pending for that group. Executors are created
 * lazily in a concurrent map and are removed and shut down when the group manager reports that a
 * group stopped. timeoutNow is a unary call handled synchronously.
 */
package io.obrelia.axonserver.cluster.grpc;

import io.obrelia.axonserver.cluster.RaftNode;
import io.obrelia.axonserver.grpc.cluster.AppendEntriesRequest;
import io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse;
import io.obrelia.axonserver.grpc.cluster.InstallSnapshotRequest;
import io.obrelia.axonserver.grpc.cluster.InstallSnapshotResponse;
import io.obrelia.axonserver.grpc.cluster.LogReplicationServiceGrpc;
import io.obrelia.axonserver.grpc.cluster.TimeoutNowRequest;
import io.obrelia.axonserver.grpc.cluster.TimeoutNowResponse;
import io.grpc.Context;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.grpc.stub.StreamObserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.concurrent.CustomizableThreadFactory;
import org.springframework.stereotype.Component;

@Component
public class LogReplicationService extends LogReplicationServiceGrpc.LogReplicationServiceImplBase  {
    static final Logger logger = LoggerFactory.getLogger(LogReplicationService.class);
    final RaftGroupManager raftGroupManager;
    /**
     * Group id to executor; each executor has one thread, which gives the ordering per group.
     */
    private final Map<String, ExecutorService> executors = new ConcurrentHashMap<>();

    public LogReplicationService(RaftGroupManager raftGroupManager) {
        this.raftGroupManager = raftGroupManager;
        // shutdown lets already queued tasks finish; a later request for the same group creates a
        // fresh executor via executorFor.
        this.raftGroupManager.registerStopListener(groupId -> {
            ExecutorService executor = executors.remove(groupId);
            if (executor != null) {
                executor.shutdown();
            }
        });
    }

    @Override
    public StreamObserver<AppendEntriesRequest> appendEntries(
            StreamObserver<AppendEntriesResponse> responseObserver) {
        AppendEntriesObserver observer = new AppendEntriesObserver(this, responseObserver);
        return new StreamObserver<AppendEntriesRequest>() {
            // Last group seen on this stream, used to queue completion behind that group's pending
            // work; stays null if no message arrived.
            private volatile String groupId;

            @Override
            public void onNext(AppendEntriesRequest appendEntriesRequest) {
                // Set before dispatch so a completion arriving right after sees the group.
                groupId = appendEntriesRequest.getGroupId();
                executorFor(appendEntriesRequest.getGroupId()).execute(() -> observer
                        .onRequest(appendEntriesRequest));
            }

            @Override
            public void onError(Throwable throwable) {
                logReplicationError("AppendEntries stream to peer stopped with error", throwable);
                // Even after a peer error the response side is completed, not failed.
                completeObserver(responseObserver, groupId);
            }

            @Override
            public void onCompleted() {
                completeObserver(responseObserver, groupId);
            }
        };
    }

    @Override
    public StreamObserver<InstallSnapshotRequest> installSnapshot(
            StreamObserver<InstallSnapshotResponse> responseObserver) {
        InstallSnapshotObserver observer = new InstallSnapshotObserver(this, responseObserver);
        return new StreamObserver<InstallSnapshotRequest>() {
            private volatile String groupId;

            @Override
            public void onNext(InstallSnapshotRequest installSnapshotRequest) {
                groupId = installSnapshotRequest.getGroupId();
                executorFor(installSnapshotRequest.getGroupId()).execute(() -> observer.onRequest(installSnapshotRequest));
            }

            @Override
            public void onError(Throwable throwable) {
                logReplicationError("InstallSnapshot stream to peer stopped with error",
                                    throwable);
                completeObserver(responseObserver, groupId);
            }

            @Override
            public void onCompleted() {
                completeObserver(responseObserver, groupId);
            }
        };
    }

    @Override
    public void timeoutNow(TimeoutNowRequest request, StreamObserver<TimeoutNowResponse> responseStreamObserver) {
        // A forked gRPC context is not cancelled with the caller's context, so the timeout runs
        // fully even if the call is cancelled; it still runs on the calling thread.
        Context.current().fork().wrap(() -> handleTimeoutNow(request, responseStreamObserver)).run();
    }

    private void handleTimeoutNow(TimeoutNowRequest request, StreamObserver<TimeoutNowResponse> responseStreamObserver) {
        // An unknown group is a no-op, but the default response is still sent.
        raftGroupManager.raftNode(request.getGroupId()).ifPresent(RaftNode::timeoutNow);
        responseStreamObserver.onNext(TimeoutNowResponse.getDefaultInstance());
        responseStreamObserver.onCompleted();
    }

    final Executor executorFor(String groupId) {
        // computeIfAbsent yields one executor per group even with concurrent callers; thread names
        // start with the group id.
        return executors.computeIfAbsent(groupId, g ->
                Executors.newSingleThreadExecutor(new CustomizableThreadFactory(groupId + "-log-replication-")));
    }

    /**
     * Queuing on the group's executor keeps completion after that group's queued requests; without
     * a group it completes at once.
     */
    private void completeObserver(StreamObserver<?> responseObserver, String groupId) {
        if (groupId != null) {
            executorFor(groupId).execute(() -> {
                try {
                    // Errors from completing an already closed stream are swallowed.
                    responseObserver.onCompleted();
                } catch (RuntimeException runtimeException) {
                    // ignore
                }
            });
        } else {
            try {
                responseObserver.onCompleted();
            } catch (RuntimeException runtimeException) {
                // ignore
            }
        }
    }

    private void logReplicationError(String message, Throwable e) {
        // A CANCELLED status usually means the peer closed the stream, so it is logged at debug
        // without a stack trace; anything else is a warning.
        if (e instanceof StatusRuntimeException) {
            if (Status.Code.CANCELLED.equals(((StatusRuntimeException) e).getStatus().getCode())) {
                logger.debug(message);
            } else {
                logger.warn(message, e);
            }
        } else {
            logger.warn(message, e);
        }
    }
}
