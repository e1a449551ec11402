package io.obrelia.axonserver.enterprise.event.migration;

import java.util.Optional;

/**
 * Interface for an aggregate index, mapping an aggregate id and sequence number to a position.
 */
public interface AggregateIndex {

    /**
     * Add an entry to the index, mapping an aggregate id and sequence number to a position.
     * @param aggregateId the id of the aggregate
     * @param sequenceNumber the sequence number of the event within the aggregate
     * @param position the position of the event
     */
    void add(String aggregateId, long sequenceNumber, long position);

    /**
     * Get the position of an event given an aggregate id and sequence number.
     * @param aggregateId the id of the aggregate
     * @param sequenceNumber the sequence number of the event within the aggregate
     * @return an optional containing the position if found, or empty if not
     */
    Optional<Long> get(String aggregateId, long sequenceNumber);

    /**
     * Close the index, releasing any resources.
     */
    void close();
}
