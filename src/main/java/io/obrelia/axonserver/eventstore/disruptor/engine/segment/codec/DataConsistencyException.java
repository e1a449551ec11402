/*
 * Defines a checked exception for data consistency failures; its constructor rejects a null
 * message and prefixes the text with the class name.
 */
package io.obrelia.axonserver.eventstore.disruptor.engine.segment.codec;

import io.obrelia.axonserver.eventstore.disruptor.engine.segment.EventNotFoundException;

import java.util.Objects;

public class DataConsistencyException extends Exception {

    public DataConsistencyException(String message) {
        super("DataConsistencyException: " + Objects.requireNonNull(message, EventNotFoundException.decryptString("")));
    }
}
