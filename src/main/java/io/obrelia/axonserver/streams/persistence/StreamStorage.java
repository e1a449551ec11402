package io.obrelia.axonserver.streams.persistence;

import io.obrelia.axonserver.streams.SequencingPolicyDefinition;
import io.obrelia.axonserver.streams.StreamId;

import java.util.List;
import java.util.Optional;

import reactor.core.publisher.Mono;

/**
 * Writes return Mono, while reads return Optional or List directly, so lookups block the caller
 * instead of waiting on a subscription.
 */
public interface StreamStorage {

    Mono<PersistentStream> save(StreamId streamId, String client, int segments, SequencingPolicyDefinition sequencingPolicy, String parameter, long initialPosition);

    Mono<Void> save(StreamId streamId, String segmentId);

    Mono<Void> saveSegment(StreamId streamId, int segment, long position);

    Mono<Void> deleteSegment(StreamId streamId, int segment);

    /**
     * Sets every segment of the stream to the position, keeping the highest position a segment reached as its
     * position at reset.
     */
    Mono<Void> resetStream(StreamId streamId, long position);

    Mono<Void> delete(StreamId streamId);

    Optional<PersistentStream> get(StreamId streamId);

    /**
     * An empty Optional means no entry for that stream and segment.
     */
    Optional<PersistentStreamSegment> get(StreamId streamId, int segmentId);

    List<PersistentStream> findAll(String context);

    void clear(String context);
}
