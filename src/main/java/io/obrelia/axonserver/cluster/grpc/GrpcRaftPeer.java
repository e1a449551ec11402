/*
 * Implements a peer over gRPC stubs made by the client factory. Vote and pre-vote use a fresh
 * unary call each time and bridge the single reply into a future through VoteObserver. Append
 * entries and snapshots use one client stream each, held in an atomic reference. That reference is
 * filled lazily on the next request and reset to null by ResponseObserver when the stream ends, or
 * by send when writing fails. Responses on those streams go to listener lists that may change
 * while responses are being delivered.
 */
package io.obrelia.axonserver.cluster.grpc;

import io.grpc.stub.CallStreamObserver;
import io.grpc.stub.StreamObserver;
import io.obrelia.axonserver.cluster.RaftPeer;
import io.obrelia.axonserver.cluster.Registration;
import io.obrelia.axonserver.cluster.configuration.current.RegisterConfigurationListener;
import io.obrelia.axonserver.cluster.exception.ServerStartupException;
import io.obrelia.axonserver.cluster.exception.StreamAlreadyClosedException;
import io.obrelia.axonserver.grpc.cluster.AppendEntriesRequest;
import io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse;
import io.obrelia.axonserver.grpc.cluster.InstallSnapshotRequest;
import io.obrelia.axonserver.grpc.cluster.InstallSnapshotResponse;
import io.obrelia.axonserver.grpc.cluster.Node;
import io.obrelia.axonserver.grpc.cluster.RequestVoteRequest;
import io.obrelia.axonserver.grpc.cluster.RequestVoteResponse;
import io.obrelia.axonserver.grpc.cluster.Role;
import jakarta.annotation.Nonnull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/**
 * A member of the group reached over gRPC: votes as single calls, append entries and snapshots over one stream
 * each, whose responses go to the registered listeners. A stream that fails is opened again on the next request.
 */
public class GrpcRaftPeer implements RaftPeer {

    static final Logger logger = LoggerFactory.getLogger(GrpcRaftPeer.class);
    final GrpcRaftClientFactory clientFactory;
    final Node node;
    /**
     * Null until the first append entries request, and null again after the stream ends or a send
     * fails.
     */
    private final AtomicReference<CallStreamObserver<AppendEntriesRequest>> appendEntriesStream = new AtomicReference<>();
    /**
     * Copy-on-write lists let onNext iterate while listeners register or cancel from other
     * threads.
     */
    private final List<Consumer<AppendEntriesResponse>> appendEntriesListeners = new CopyOnWriteArrayList<>();
    private final List<Consumer<InstallSnapshotResponse>> installSnapshotListeners = new CopyOnWriteArrayList<>();
    private final SnapshotSender snapshotSender = new SnapshotSender();

    public GrpcRaftPeer(Node node, GrpcRaftClientFactory clientFactory) {
        this.node = node;
        this.clientFactory = clientFactory;
    }

    /**
     * Holds the snapshot stream the same way appendEntries holds its stream, opening it on demand.
     */
    private class SnapshotSender {

        final AtomicReference<CallStreamObserver<InstallSnapshotRequest>> observerRef = new AtomicReference<>();

        /**
         * Reports ready when no stream exists yet, since the next send opens one, and not ready
         * only when the open stream's flow control says so.
         */
        public boolean isReady() {
            CallStreamObserver<InstallSnapshotRequest> current = observerRef.get();
            if (current != null && !current.isReady()) {
                return false;
            }
            return true;
        }

        @SuppressWarnings("unchecked")
        private CallStreamObserver<InstallSnapshotRequest> openSnapshotStream() {
            // The cast relies on gRPC client stubs returning a CallStreamObserver for streaming
            // calls; the ResponseObserver clears observerRef when this stream ends.
            return (CallStreamObserver<InstallSnapshotRequest>) clientFactory.createLogReplicationServiceStub(node)
                    .installSnapshot(new ResponseObserver<>(installSnapshotListeners, observerRef));
        }

        public void sendSnapshot(InstallSnapshotRequest request) {
            logger.trace(ServerStartupException.decode(""), node.getNodeId(), request.getOffset());
            // Reuses the open stream, or opens one when none exists, before writing.
            CallStreamObserver<InstallSnapshotRequest> stream = observerRef.updateAndGet(current -> ensureObserver(current));

            send(stream, observerRef, request);
        }

        @Nonnull
        private CallStreamObserver<InstallSnapshotRequest> ensureObserver(CallStreamObserver<InstallSnapshotRequest> current) {
            if (current == null) {
                return openSnapshotStream();
            }
            return current;
        }
    }

    /**
     * Hands the responses of a stream to the listeners; when the stream ends, the next request opens a new one.
     */
    private static class ResponseObserver<R, Q> implements StreamObserver<R> {

        private final List<Consumer<R>> listeners;
        private final AtomicReference<CallStreamObserver<Q>> streamRef;

        ResponseObserver(List<Consumer<R>> listeners, AtomicReference<CallStreamObserver<Q>> streamRef) {
            this.listeners = listeners;
            this.streamRef = streamRef;
        }

        @Override
        public void onNext(R response) {
            listeners.forEach(listener -> listener.accept(response));
        }

        @Override
        public void onError(Throwable throwable) {
            logger.debug("stream to peer ended: {}", throwable.getMessage());
            // Clearing the reference makes the next request open a new stream instead of writing
            // to a closed one.
            streamRef.set(null);
        }

        @Override
        public void onCompleted() {
            streamRef.set(null);
        }
    }

    /**
     * Synchronizes on the stream because gRPC stream observers must not be called concurrently. A
     * failed write drops the request; it is not retried.
     */
    private <T> void send(CallStreamObserver<T> stream, AtomicReference<CallStreamObserver<T>> streamRef, T request) {
        synchronized (stream) {
            try {
                stream.onNext(request);
            } catch (RuntimeException e) {
                logger.info("{}: sending failed: {}", node.getNodeId(), e.getMessage());
                // compareAndSet clears the reference only if it still points to this stream, so a
                // newer stream opened meanwhile is kept.
                streamRef.compareAndSet(stream, null);
                try {
                    // Cancels the call on the failed stream; an exception from a stream that has
                    // already closed is ignored.
                    stream.onError(e);
                } catch (RuntimeException closed) {
                    // already closed
                }
            }
        }
    }

    /**
     * Completes the future with the single response of a call.
     */
    private class VoteObserver<T> implements StreamObserver<T> {

        final CompletableFuture<T> future;

        VoteObserver(CompletableFuture<T> future) {
            this.future = future;
        }

        @Override
        public void onNext(T confirmation) {
            logger.debug(StreamAlreadyClosedException.decode(""), node.getNodeId(), confirmation);
            // Only the first reply counts; completing an already completed future has no effect.
            future.complete(confirmation);
        }

        @Override
        public void onCompleted() {
            // A call that ends without any reply fails the future, so callers are not left
            // waiting.
            if (!future.isDone()) {
                future.completeExceptionally(new Throwable(StreamAlreadyClosedException.decode("")));
            }
        }

        @Override
        public void onError(Throwable e) {
            logger.info(RegisterConfigurationListener.decode(""), node.getNodeId(), e.getMessage());
            future.completeExceptionally(e);
        }
    }

    @Override
    public String nodeId() {
        return node.getNodeId();
    }

    @Override
    public String nodeName() {
        return node.getNodeName();
    }

    @Override
    public Role role() {
        return node.getRole();
    }

    @Override
    public CompletableFuture<RequestVoteResponse> requestVote(RequestVoteRequest request) {
        CompletableFuture<RequestVoteResponse> response = new CompletableFuture<>();
        // A stub is created per call; the returned future completes later, from VoteObserver.
        clientFactory.createLeaderElectionStub(node).requestVote(request, new VoteObserver<>(response));
        return response;
    }

    @Override
    public CompletableFuture<RequestVoteResponse> requestPreVote(RequestVoteRequest request) {
        CompletableFuture<RequestVoteResponse> response = new CompletableFuture<>();
        clientFactory.createLeaderElectionStub(node).requestPreVote(request, new VoteObserver<>(response));
        return response;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void appendEntries(AppendEntriesRequest request) {
        // Lazily opens the append entries stream, wiring its ResponseObserver to the same
        // reference so the stream clears itself when it ends.
        CallStreamObserver<AppendEntriesRequest> stream = appendEntriesStream.updateAndGet(
                current -> current != null ? current
                        : (CallStreamObserver<AppendEntriesRequest>) clientFactory.createLogReplicationServiceStub(node)
                                .appendEntries(new ResponseObserver<>(appendEntriesListeners, appendEntriesStream)));
        send(stream, appendEntriesStream, request);
    }

    @Override
    public void installSnapshot(InstallSnapshotRequest request) {
        snapshotSender.sendSnapshot(request);
    }

    @Override
    public Registration registerAppendEntriesResponseListener(Consumer<AppendEntriesResponse> listener) {
        appendEntriesListeners.add(listener);
        // Cancelling removes one occurrence, so a consumer registered twice needs both
        // registrations cancelled.
        return () -> appendEntriesListeners.remove(listener);
    }

    @Override
    public Registration registerInstallSnapshotResponseListener(Consumer<InstallSnapshotResponse> listener) {
        installSnapshotListeners.add(listener);
        return () -> installSnapshotListeners.remove(listener);
    }
}
