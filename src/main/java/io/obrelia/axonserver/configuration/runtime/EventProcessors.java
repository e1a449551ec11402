/*
 * Stores event processor settings, listed per context, for several contexts, or all. A single one
 * is found by a tracking processor, which carries name, context and token store. Removal works for
 * a whole context or for a given collection.
 */
package io.obrelia.axonserver.configuration.runtime;

import io.obrelia.axonserver.configuration.common.EventProcessor;
import io.obrelia.axonserver.configuration.common.TrackingEventProcessor;

import java.util.List;
import java.util.Optional;

public interface EventProcessors {

    List<EventProcessor> findByContext(String context);

    List<EventProcessor> findByContexts(List<String> contexts);

    void deleteAllByProcessorContext(String context);

    Optional<EventProcessor> findById(TrackingEventProcessor withTokenStore);

    EventProcessor save(EventProcessor eventProcessor);

    void deleteAll(Iterable<EventProcessor> eventProcessors);

    List<EventProcessor> findAll();
}
