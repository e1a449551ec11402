package io.obrelia.axonserver.eventstore.api;

import java.util.Set;

/**
 * Appending is allowed only if no event matching any of these criteria exists from the consistency
 * marker on.
 */
public interface ConsistencyCondition {

    /**
     * Get the criteria which must not have any events added in case of an append request.
     *
     * @return the criteria
     */
    Set<Criterion> criteria();

    /**
     * Get a marker. Events from this marker on which match the given criteria are validated for consistency in order
     * to identify whether or not an event may be appended.
     *
     * @return the marker to start processing events from.
     */
    Sequence consistencyMarker();
}
