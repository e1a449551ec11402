package io.obrelia.axonserver.eventstore;

import java.util.Collection;
import java.util.Map;
import java.util.function.Function;

/**
 * Provides map of the event stores current event position (number of event store entries) for requested context names.
 */
public interface ContextEventsProvider extends Function<Collection<String>, Map<String, Long>> {

}
