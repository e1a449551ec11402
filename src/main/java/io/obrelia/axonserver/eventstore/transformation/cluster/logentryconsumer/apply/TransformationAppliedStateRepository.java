/*
 * Spring Data repository for the applied-state rows: derived queries count, test and list rows by
 * transformation and node, and a bulk JPQL delete removes rows whose transformation is gone.
 */
package io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.apply;

import jakarta.transaction.Transactional;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;

/**
 * {@link CrudRepository} for {@link TransformationAppliedStateJpa}
 */
public interface TransformationAppliedStateRepository
        extends CrudRepository<TransformationAppliedStateJpa, TransformationAppliedStateJpa.TransformationAppliedStateId> {

    /**
     * allApplied compares this count with the number of storage nodes.
     */
    long countAllByTransformationId(String transformationId);

    /**
     * The arguments follow the method name: node id first, then transformation id.
     */
    boolean existsByNodeIdAndTransformationId(String me, String transformationId);

    @Transactional
    @Modifying
    @Query("delete TransformationAppliedStateJpa d where d.transformationId not in (select t.transformationId from EventStoreTransformationJpa t)")
    void deleteOrphans();

    Iterable<TransformationAppliedStateJpa> findAllByTransformationId(String transformationId);
}
