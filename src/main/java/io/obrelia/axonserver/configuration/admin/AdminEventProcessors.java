/*
 * Repository contract for stored event processors, found by context or by strategy, with bulk
 * deletes. findById takes a TrackingEventProcessor as its key.
 */
package io.obrelia.axonserver.configuration.admin;

import io.obrelia.axonserver.configuration.common.EventProcessor;
import io.obrelia.axonserver.configuration.common.TrackingEventProcessor;
import java.util.List;
import java.util.Optional;

/**
 * Admin configuration of event processors.
 */
public interface AdminEventProcessors {

    void deleteAll(Iterable<EventProcessor> iterable);

    EventProcessor save(EventProcessor processor);

    List<EventProcessor> findByContext(String context);

    Optional<EventProcessor> findById(TrackingEventProcessor trackingEventProcessor);

    void deleteAll();

    List<EventProcessor> findAll();

    List<EventProcessor> findByStrategy(String strategy);
}
