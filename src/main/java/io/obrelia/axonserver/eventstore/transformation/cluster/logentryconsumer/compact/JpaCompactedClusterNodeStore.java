/*
 * Tracks which storage nodes have finished a compaction and reports when every storage node of the
 * owning context has done so. Each method wraps its blocking repository calls in a Mono on the
 * bounded elastic scheduler. markCompacted adds one row per node, and allCompacted compares the
 * number of distinct storage nodes with the number of rows. clean removes every row of a context.
 */
package io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.compact;

import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.ReplicatingNodesProvider;
import io.obrelia.axonserver.eventstore.transformation.jpa.EventStoreStateJpa;
import io.obrelia.axonserver.eventstore.transformation.jpa.EventStoreStateRepository;

import reactor.core.publisher.Mono;
import reactor.core.scheduler.Schedulers;

public class JpaCompactedClusterNodeStore implements CompactedClusterNodeStore {


    private final CompactedEventStoreStateRepository compactedStateRepository;

    private final ReplicatingNodesProvider replicatingNodesProvider;

    private final EventStoreStateRepository eventStoreStateRepository;


    public JpaCompactedClusterNodeStore(
            CompactedEventStoreStateRepository compactedStateRepository,
            ReplicatingNodesProvider replicatingNodesProvider,
            EventStoreStateRepository eventStoreStateRepository) {
        this.compactedStateRepository = compactedStateRepository;
        this.replicatingNodesProvider = replicatingNodesProvider;
        this.eventStoreStateRepository = eventStoreStateRepository;
    }

    /**
     * Arguments are passed in context, compaction id, node id order, matching the entity
     * constructor. Saving the same compaction and node again leaves one row.
     */
    @Override
    public Mono<Void> markCompacted(String context, String transformationId, String node) {
        return Mono.<Void>fromRunnable(() -> compactedStateRepository.save(
                            new CompactedEventStoreStateJpa(context, transformationId, node)))
                   .subscribeOn(Schedulers.boundedElastic());
    }

    @Override
    public Mono<Void> clean(String context) {
        // Deletes the rows for every compaction in the context, not just one.
        return Mono.<Void>fromRunnable(() -> compactedStateRepository.deleteAllByContext(context))
                   .subscribeOn(Schedulers.boundedElastic());
    }

    @Override
    public Mono<Boolean> allCompacted(String id) {
        // The context comes from the event store state whose in-progress operation id equals the
        // given id. If no state matches, the context is empty, so zero storage nodes are counted
        // and the result is true only when there are no rows for the id either. Storage nodes are
        // de-duplicated by id, so 3 storage nodes with 3 rows emit true and 2 rows emit false.
        return Mono.defer(() -> Mono.justOrEmpty(eventStoreStateRepository.findOptionalByInProgressOperationId(id)
                                                                          .map(EventStoreStateJpa::context)))
                   .subscribeOn(Schedulers.boundedElastic())
                   .flatMapMany(replicatingNodesProvider::replicatingNodesFor)
                   .filter(ReplicatingNodesProvider.Node::hasStorage)
                   .map(ReplicatingNodesProvider.Node::id)
                   .distinct()
                   .count()
                   .zipWith(Mono.fromSupplier(() -> compactedStateRepository.countAllByCompactionId(
                           id)).subscribeOn(Schedulers.boundedElastic()))
                   .map(tuple -> tuple.getT1().equals(tuple.getT2()));
    }
}
