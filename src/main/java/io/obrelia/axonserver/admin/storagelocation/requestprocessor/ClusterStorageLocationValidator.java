/*
 * Validates a storage location across the cluster. It first checks the properties locally against
 * the named storage type, then sends the location over gRPC to every other active node. All remote
 * calls are started before any is awaited, so nodes validate in parallel and the wait is bounded
 * by the slowest node, not the sum. A local failure propagates directly. Remote rejections and
 * errors are collected and reported together in one MessagingPlatformException with
 * INVALID_PROPERTY_VALUE.
 */
package io.obrelia.axonserver.admin.storagelocation.requestprocessor;

import io.obrelia.axonserver.admin.application.api.EventProcessorInfo;
import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.cluster.internal.InternalTokenAddingInterceptor;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.ChannelManager;
import io.obrelia.axonserver.grpc.GrpcExceptionBuilder;
import io.obrelia.axonserver.grpc.InstructionAck;
import io.obrelia.axonserver.grpc.internal.MessagingClusterServiceGrpc;
import io.obrelia.axonserver.grpc.internal.StorageLocation;
import io.obrelia.axonserver.localstorage.StorageTypes;
import io.grpc.stub.StreamObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.springframework.stereotype.Component;

@Component
public class ClusterStorageLocationValidator implements StorageLocationValidator {

    /**
     * Each remote call gets five seconds; a node that does not answer in time reaches onError and
     * counts as a failure.
     */
    private static final int DEADLINE_SECONDS = 5;

    private final ChannelManager channelManager;
    private final InternalTokenAddingInterceptor tokenInterceptor;
    private final StorageTypes storageTypes;
    private final ClusterController clusterController;

    public ClusterStorageLocationValidator(ClusterController clusterController,
                                           ChannelManager channelManager,
                                           MessagingPlatformConfiguration configuration,
                                           StorageTypes storageTypes) {
        this.clusterController = clusterController;
        this.channelManager = channelManager;
        this.storageTypes = storageTypes;
        // The interceptor attaches the internal token from the access-control configuration to
        // each outgoing call.
        this.tokenInterceptor = new InternalTokenAddingInterceptor(configuration.getAccesscontrol().getInternalToken());
    }

    @Override
    public void validateStorageLocation(StorageLocation location) {
        // If this local check throws, no other node is contacted.
        storageTypes.get(location.getType())
                .validate(location.getPropertiesMap());

        // ask every other active node to validate the location as well
        List<Map.Entry<String, CompletableFuture<InstructionAck>>> nodeFutures = clusterController.activeNodes()
                .filter(node -> !node.getName()
                        .equals(clusterController.getName()))
                .map(node -> Map.entry(node.getName(), validateOnNode(node.getName(), location)))
                .toList();

        // Holds one entry per failing node in the order the active nodes were listed; for example,
        // node-2 acking with success false and message "path missing" gives "node-2: path
        // missing".
        List<String> failures = new ArrayList<>();
        for (Map.Entry<String, CompletableFuture<InstructionAck>> entry : nodeFutures) {
            String nodeName = entry.getKey();
            try {
                // join blocks until that node answers or its deadline passes; an exceptionally
                // completed future throws CompletionException, which is caught below.
                InstructionAck ack = entry.getValue().join();
                if (!ack.getSuccess()) {
                    failures.add(nodeName + ": " + ack.getError().getMessage());
                }
            } catch (RuntimeException e) {
                failures.add(nodeName + ": " + e.getMessage());
            }
        }

        // With no other active nodes the list stays empty, so only the local check applies.
        if (!failures.isEmpty()) {
            throw new MessagingPlatformException(ErrorCode.INVALID_PROPERTY_VALUE,
                    "Storage location validation failed: " + String.join(EventProcessorInfo.F(""), failures));
        }
    }

    /**
     * Turns the asynchronous stub call into a future: an ack completes it normally, and an error
     * completes it exceptionally after conversion by GrpcExceptionBuilder.
     */
    private CompletableFuture<InstructionAck> validateOnNode(String nodeName, StorageLocation location) {
        CompletableFuture<InstructionAck> future = new CompletableFuture<>();

        MessagingClusterServiceGrpc.newStub(channelManager.channelForNode(nodeName))
                .withDeadlineAfter(DEADLINE_SECONDS, TimeUnit.SECONDS)
                .withInterceptors(tokenInterceptor)
                .validateStorageLocation(location, new StreamObserver<>() {
                    @Override
                    public void onNext(InstructionAck ack) {
                        future.complete(ack);
                    }

                    @Override
                    public void onError(Throwable t) {
                        future.completeExceptionally(GrpcExceptionBuilder.parse(t));
                    }

                    @Override
                    public void onCompleted() {
                    }
                });

        return future;
    }
}
