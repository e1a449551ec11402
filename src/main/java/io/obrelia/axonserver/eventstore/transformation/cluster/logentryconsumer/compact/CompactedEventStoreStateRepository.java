/*
 * Spring Data JPA repository for compacted-state rows, with derived queries that count rows by
 * compaction id and list or delete rows by context.
 */
package io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.compact;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.transaction.annotation.Transactional;

public interface CompactedEventStoreStateRepository
        extends JpaRepository<CompactedEventStoreStateJpa, CompactedEventStoreStateJpa.CompactedEventStoreStateId> {

    long countAllByCompactionId(String transformationId);

    Iterable<CompactedEventStoreStateJpa> findAllByContext(String context);

    /**
     * A derived delete needs a transaction, and this annotation opens one when none is active.
     */
    @Transactional
    void deleteAllByContext(String context);
}
