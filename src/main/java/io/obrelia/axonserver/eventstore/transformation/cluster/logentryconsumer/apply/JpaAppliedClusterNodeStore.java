/*
 * Records in a database table which storage nodes have applied a transformation, and decides
 * whether every such node has done so. markAsApplied saves one row per transformation and node.
 * allApplied compares the number of distinct storage nodes replicating the transformation's
 * context with the number of rows saved for that transformation. clean removes rows whose
 * transformation record no longer exists. Each repository call is wrapped in a Mono that runs on
 * the bounded elastic scheduler, so nothing touches the database until the Mono is subscribed.
 */
package io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.apply;

import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.ReplicatingNodesProvider;
import io.obrelia.axonserver.eventstore.transformation.jpa.EventStoreTransformationJpa;
import io.obrelia.axonserver.eventstore.transformation.jpa.EventStoreTransformationRepository;

import reactor.core.publisher.Mono;
import reactor.core.scheduler.Schedulers;

/**
 * {@link AppliedClusterNodesStore} storing in an JPA applied nodes.
 */
public class JpaAppliedClusterNodeStore implements AppliedClusterNodesStore {

    /**
     * Supplies the nodes that replicate a context; only those with storage are expected to mark a
     * transformation applied.
     */
    private final ReplicatingNodesProvider replicatingNodesProvider;
    /**
     * Holds one row per transformation and node that has been marked applied.
     */
    private final TransformationAppliedStateRepository appliedStateRepository;

    /**
     * Used only in allApplied, to turn a transformation id into its context.
     */
    private final EventStoreTransformationRepository transformationRepository;

    public JpaAppliedClusterNodeStore(
            TransformationAppliedStateRepository appliedStateRepository,
            ReplicatingNodesProvider replicatingNodesProvider,
            EventStoreTransformationRepository transformationRepository) {
        this.appliedStateRepository = appliedStateRepository;
        this.replicatingNodesProvider = replicatingNodesProvider;
        this.transformationRepository = transformationRepository;
    }


    @Override
    public Mono<Void> markAsApplied(String transformationId, String nodeId) {
        return Mono.<Void>fromRunnable(() -> appliedStateRepository.save(new TransformationAppliedStateJpa(transformationId,
                                                                                                     nodeId)))
                   .subscribeOn(Schedulers.boundedElastic());
    }

    /**
     * Checks if the transformation with given {@code transformationId} is applied by all event store nodes.
     *
     * @param transformationId the transformation identifier
     * @return mono emitting a boolean true if all event store nodes applied the changes, false otherwise.
     */
    @Override
    public Mono<Boolean> allApplied(String transformationId) {
        // If the transformation is unknown, the node flux is empty and the expected count is 0, so
        // the result is true only when no rows exist for it either. For example, take a context
        // replicated to A (storage), B (storage) and C (no storage): the expected count is 2, rows
        // for A and B give (2,2) and true, and one row gives (2,1) and false. Rows from nodes that
        // are not current storage nodes still count, because the test is equality and not at
        // least.
        return Mono.defer(() -> Mono.justOrEmpty(transformationRepository.findById(transformationId)
                                                                         .map(EventStoreTransformationJpa::context)))
                   .flatMapMany(replicatingNodesProvider::replicatingNodesFor)
                   .filter(ReplicatingNodesProvider.Node::hasStorage)
                   .map(ReplicatingNodesProvider.Node::id)
                   .distinct()
                   .count()
                   .zipWith(Mono.fromSupplier(() -> appliedStateRepository.countAllByTransformationId(
                           transformationId)))
                   .subscribeOn(Schedulers.boundedElastic())
                   .map(tuple -> tuple.getT1().equals(tuple.getT2()));
    }

    @Override
    public Mono<Void> clean() {
        // Runs the repository's bulk delete of rows whose transformation id has no matching
        // transformation record; contexts are not considered.
        return Mono.<Void>fromRunnable(appliedStateRepository::deleteOrphans).subscribeOn(Schedulers.boundedElastic());
    }
}
