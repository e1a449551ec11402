/*
 * Finds one segment row of a persistent stream by stream id, context and segment number, with a
 * default method that takes the id and context from a StreamId.
 */
package io.obrelia.axonserver.streams.storage;

import io.obrelia.axonserver.streams.StreamId;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * JPA repository to store and find the segments of persistent streams.
 *
 */
public interface PersistentStreamSegmentRepository extends JpaRepository<PersistentStreamSegmentJpa, Long> {

    /**
     * Spring Data builds the query from this name through the persistentStream association; the
     * result is empty when no row matches.
     */
    Optional<PersistentStreamSegmentJpa> findByPersistentStreamStreamIdAndPersistentStreamContextAndSegment(String streamId, String context, int segment);

    default Optional<PersistentStreamSegmentJpa> find(StreamId streamId, int segment) {
        return findByPersistentStreamStreamIdAndPersistentStreamContextAndSegment(streamId.id(), streamId.context(), segment);
    }
}
