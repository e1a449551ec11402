/*
 * Marks an event store compaction as done on the local node. It builds a
 * MarkEventStoreCompactedLocally message with the transformation id as compaction id, the context
 * and the local node name, and replicates it through the context's replicator. Unlike the applied
 * marker, it checks no local state first, so every call replicates. The replicator's response is
 * dropped, and the returned Mono only signals completion or an error.
 */
package io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.compact;

import com.google.protobuf.MessageLite;

import io.obrelia.axonserver.cluster.Replicator;
import io.obrelia.axonserver.event.clustered.transformation.MarkEventStoreCompactedLocally;
import io.obrelia.axonserver.eventstore.transformation.cluster.ClusteredEventStoreTransformationService;
import io.obrelia.axonserver.eventstore.transformation.cluster.LocalNodeSupplier;
import io.obrelia.axonserver.eventstore.transformation.compact.MarkEventStoreCompacted;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;

import reactor.core.publisher.Mono;

/**
 * {@link MarkEventStoreCompacted} that applies the change
 * through the {@link Replicator}s of the event store.
 */
public class ClusteredMarkEventStoreCompacted implements MarkEventStoreCompacted {

    /**
     * Resolves the replicator for a context; if it emits nothing, no replication happens.
     */
    private final ClusteredEventStoreTransformationService.ReplicatorProvider replicatorProvider;

    /**
     * Supplies the local node name that is put into the compaction message.
     */
    private final LocalNodeSupplier localNodeSupplier;

    public ClusteredMarkEventStoreCompacted(ClusteredEventStoreTransformationService.ReplicatorProvider replicatorProvider,
                                            LocalNodeSupplier localNodeSupplier) {
        this.replicatorProvider = replicatorProvider;
        this.localNodeSupplier = localNodeSupplier;
    }

    /**
     * The arguments are transformation id then context, the reverse of markApplied's order, so
     * callers must pass them in this order.
     */
    @Override
    public Mono<Void> markCompacted(String transformationId, String context) {
        // The message is built and serialized at call time, before the returned Mono is
        // subscribed, so localNodeSupplier.me() is read when the method is called.
        return replicateMessage(context,
                                MarkEventStoreCompactedLocally.newBuilder()
                                                              .setCompactionId(transformationId)
                                                              .setContext(context)
                                                              .setNodeId(localNodeSupplier.me())
                                                              .build());
    }

    private Mono<Void> replicateMessage(String context, MessageLite message) {
        SerializedObject serializedObject = SerializedObject.newBuilder()
                                                            .setType(message.getClass().getName())
                                                            .setData(message.toByteString())
                                                            .build();
        // replicatorForContext is also called at call time; its response is dropped by mapping it
        // to Mono.empty, while errors still propagate.
        return replicatorProvider.replicatorForContext(context)
                                 .flatMap(replicator -> replicator.replicate(serializedObject))
                                 .flatMap(response -> Mono.empty());
    }
}
