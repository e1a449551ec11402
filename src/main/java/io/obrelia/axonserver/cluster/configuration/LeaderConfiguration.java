/*
 * Applies membership changes on the leader. A request is validated, turned into an AddServer or
 * RemoveServer operator over the member list and handed to the injected config updater. The
 * updater's future is mapped to a success result, or on failure to a failure result carrying an
 * error message from the error mapper. Invalid arguments throw IllegalArgumentException to the
 * caller. Errors raised by the updater, whether thrown at once or delivered through its future,
 * become a failure result instead.
 */
package io.obrelia.axonserver.cluster.configuration;

import com.google.common.base.Preconditions;

import io.obrelia.axonserver.cluster.configuration.operation.AddServer;
import io.obrelia.axonserver.cluster.configuration.operation.RemoveServer;
import io.obrelia.axonserver.cluster.exception.LogEntryApplyException;
import io.obrelia.axonserver.cluster.exception.RaftErrorMapping;
import io.obrelia.axonserver.cluster.exception.StreamAlreadyClosedException;
import io.obrelia.axonserver.grpc.cluster.ConfigChangeFailure;
import io.obrelia.axonserver.grpc.cluster.ConfigChangeResult;
import io.obrelia.axonserver.grpc.cluster.ConfigChangeSuccess;
import io.obrelia.axonserver.grpc.cluster.ErrorMessage;
import io.obrelia.axonserver.grpc.cluster.Node;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;
import java.util.function.UnaryOperator;

public class LeaderConfiguration implements ClusterConfiguration {

    /**
     * Receives an operator over the member list; normal completion of the returned future is
     * reported as success and exceptional completion as failure.
     */
    private final Function<UnaryOperator<List<Node>>, CompletableFuture<Void>> configUpdater;
    /**
     * Turns any throwable into the ErrorMessage placed in a failure result; the one-argument
     * constructor uses RaftErrorMapping.
     */
    private final Function<Throwable, ErrorMessage> errorMapper;

    public LeaderConfiguration(
            Function<UnaryOperator<List<Node>>, CompletableFuture<Void>> configUpdater) {
        this(configUpdater, new RaftErrorMapping());
    }

    public LeaderConfiguration(
            Function<UnaryOperator<List<Node>>, CompletableFuture<Void>> configUpdater,
            Function<Throwable, ErrorMessage> errorMapper) {
        this.configUpdater = configUpdater;
        this.errorMapper = errorMapper;
    }

    @Override
    public CompletableFuture<ConfigChangeResult> addServer(Node newNode) {
        // Runs outside the try, so a node that fails validation throws IllegalArgumentException
        // rather than producing a failure result.
        validateNode(newNode);
        // The catch covers exceptions thrown synchronously while building the operator or calling
        // the updater. Asynchronous failures arrive in exceptionally instead, where the throwable
        // is typically a CompletionException wrapping the original cause.
        try {
            return configUpdater.apply(new AddServer(newNode))
                                .thenApply(c -> successResult())
                                .exceptionally(error -> ConfigChangeResult
                                        .newBuilder()
                                        .setFailure(ConfigChangeFailure
                                                            .newBuilder()
                                                            .setError(errorMapper
                                                                              .apply(error)))
                                        .build());
        } catch (Exception e) {
            return CompletableFuture.completedFuture(ConfigChangeResult
                                                             .newBuilder()
                                                             .setFailure(ConfigChangeFailure
                                                                                 .newBuilder()
                                                                                 .setError(errorMapper
                                                                                                   .apply(e)))
                                                             .build());
        }
    }

    private void validateNode(Node node) {
        // Rejects a node whose id or host is empty or whose port is 0, throwing
        // IllegalArgumentException before any operator is built; a negative port is not rejected
        // here.
        Preconditions.checkArgument(! node.getNodeId().isEmpty(),
                                    LogEntryApplyException.decodeString(""));
        Preconditions.checkArgument(! node.getHost().isEmpty(),
                                    StreamAlreadyClosedException.decodeString(""));
        Preconditions.checkArgument(node.getPort() != 0,
                                    LogEntryApplyException.decodeString(""));
    }

    /**
     * A fresh result holding an empty success message, returned whatever value the updater future
     * completes with.
     */
    private ConfigChangeResult successResult() {
        return ConfigChangeResult
                .newBuilder()
                .setSuccess(ConfigChangeSuccess.newBuilder().build())
                .build();
    }

    @Override
    public CompletableFuture<ConfigChangeResult> removeServer(String removedNodeId) {
        // Null is checked before emptiness because isEmpty on null would throw
        // NullPointerException; both checks throw IllegalArgumentException directly, outside the
        // try.
        Preconditions.checkArgument(removedNodeId != null,
                                    StreamAlreadyClosedException.decodeString(""));
        Preconditions.checkArgument(! removedNodeId.isEmpty(),
                                    LogEntryApplyException.decodeString(""));
        try {
            // Same mapping as addServer: normal completion gives success, while exceptional
            // completion or a synchronous throw gives a failure result built by the error mapper.
            return configUpdater.apply(new RemoveServer(removedNodeId))
                                .thenApply(c -> successResult())
                                .exceptionally(error -> ConfigChangeResult
                                        .newBuilder()
                                        .setFailure(ConfigChangeFailure
                                                            .newBuilder()
                                                            .setError(
                                                                    errorMapper
                                                                            .apply(error))).build());
        } catch (Exception e) {
            return CompletableFuture.completedFuture(ConfigChangeResult
                                                             .newBuilder()
                                                             .setFailure(ConfigChangeFailure
                                                                                 .newBuilder()
                                                                                 .setError(errorMapper
                                                                                                   .apply(e)))
                                                             .build());
        }
    }
}
