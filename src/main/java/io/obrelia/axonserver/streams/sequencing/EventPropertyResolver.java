package io.obrelia.axonserver.streams.sequencing;

import io.obrelia.axonserver.grpc.event.Event;

/**
 * Reads a property from the payload of an event with an expression.
 */
public interface EventPropertyResolver {

    /**
     * @return the value of the property, null when the payload does not hold it
     */
    Object resolve(Event event, String expression) throws Exception;
}
