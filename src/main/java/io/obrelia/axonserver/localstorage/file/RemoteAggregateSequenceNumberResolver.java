/*
 * Lets a tier ask other nodes for an aggregate's last sequence number, given a budget of segments
 * to search and the highest token to consider.
 */
package io.obrelia.axonserver.localstorage.file;

import java.util.Optional;

/**
 * Finds the last sequence number of an aggregate in the tiers of a context that are stored on other nodes.
 */
public interface RemoteAggregateSequenceNumberResolver {

    Optional<Long> getLastSequenceNumber(String context, String aggregateId, int maxSegmentsHint, long maxTokenHint);
}
