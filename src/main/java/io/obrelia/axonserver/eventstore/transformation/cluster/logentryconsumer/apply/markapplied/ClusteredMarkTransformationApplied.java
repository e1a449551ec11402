/*
 * Marks the local node as having applied a transformation by replicating a
 * MarkTransformationAppliedLocally message through the context's replicator. It does so only when
 * the local applied-state table has no row yet for this node and transformation. The existence
 * check runs on the bounded elastic scheduler. A true not-applied result leads to serialization
 * and replication; otherwise the Mono completes empty. The class only replicates and writes no row
 * itself.
 */
package io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.apply.markapplied;

import com.google.protobuf.MessageLite;

import io.obrelia.axonserver.cluster.Replicator;
import io.obrelia.axonserver.event.clustered.transformation.MarkTransformationAppliedLocally;
import io.obrelia.axonserver.eventstore.transformation.apply.MarkTransformationApplied;
import io.obrelia.axonserver.eventstore.transformation.cluster.ClusteredEventStoreTransformationService;
import io.obrelia.axonserver.eventstore.transformation.cluster.LocalNodeSupplier;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.apply.TransformationAppliedStateRepository;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;

import reactor.core.publisher.Mono;
import reactor.core.scheduler.Schedulers;

/**
 * Clustered implementation of the {@link MarkTransformationApplied}.
 * If the local node has not yet applied the transformation, it replicates this through the
 * {@link Replicator} of the context.
 */
public class ClusteredMarkTransformationApplied implements MarkTransformationApplied {

    /**
     * Read only to check whether this node already has a row for the transformation.
     */
    private final TransformationAppliedStateRepository appliedStateRepository;

    /**
     * Names the local node; it is used both in the existence check and as the node id in the
     * replicated message.
     */
    private final LocalNodeSupplier localNodeSupplier;

    /**
     * Resolves the replicator for a context; if it emits nothing, the flatMap has nothing to
     * replicate and the result completes empty.
     */
    private final ClusteredEventStoreTransformationService.ReplicatorProvider replicatorProvider;

    /**
     * Instantiates the component that marks a transformation as applied by the current node.
     *
     * @param appliedStateRepository the repository in which the applied state of a transformation is stored
     * @param replicatorProvider     function that provides the {@link Replicator} for a given context
     * @param localNodeSupplier      function that provides the name of the current node.
     */
    public ClusteredMarkTransformationApplied(TransformationAppliedStateRepository appliedStateRepository,
                                              ClusteredEventStoreTransformationService.ReplicatorProvider replicatorProvider,
                                              LocalNodeSupplier localNodeSupplier) {
        this.appliedStateRepository = appliedStateRepository;
        this.replicatorProvider = replicatorProvider;
        this.localNodeSupplier = localNodeSupplier;
    }

    /**
     * If a row for (me, T1) exists, the supplier returns false, the filter drops it and nothing is
     * replicated. If no row exists, true passes and the message for T1 is replicated. Two calls
     * made before any row appears both replicate, because the check reads only the local table.
     */
    @Override
    public Mono<Void> markApplied(String context, String transformationId) {
        // localNodeSupplier.me() is read twice, once for the check and again when the message is
        // built, and both reads happen only after subscription.
        return Mono.fromSupplier(
                           () -> !appliedStateRepository.existsByNodeIdAndTransformationId(localNodeSupplier.me(),
                                                                                           transformationId))
                   .subscribeOn(Schedulers.boundedElastic())
                   .filter(notApplied -> notApplied)
                   .flatMap(notApplied -> replicateMessage(context,
                                                           MarkTransformationAppliedLocally.newBuilder()
                                                                                           .setId(
                                                                                                   transformationId)
                                                                                           .setContext(context)
                                                                                           .setNodeId(localNodeSupplier
                                                                                                              .me())
                                                                                           .build()));
    }

    /**
     * Wraps a protobuf message in a SerializedObject holding the message's Java class name as its
     * type and its serialized bytes as its data.
     */
    private Mono<Void> replicateMessage(String context, MessageLite message) {
        // The message is serialized as soon as this method is called, which happens inside
        // markApplied's flatMap, before the replicator is resolved.
        SerializedObject serializedObject = SerializedObject.newBuilder()
                                                            .setType(message.getClass().getName())
                                                            .setData(message.toByteString())
                                                            .build();
        // The replicator's response is discarded: mapping it to Mono.empty turns success into
        // plain completion, while errors from the provider or from replicate still propagate.
        return replicatorProvider.replicatorForContext(context)
                                 .flatMap(replicator -> replicator.replicate(serializedObject))
                                 .flatMap(response -> Mono.empty());
    }
}
