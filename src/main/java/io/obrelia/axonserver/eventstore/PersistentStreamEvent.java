/*
 * Pairs a stream token with an event that may be absent, so callers check hasEvent before reading
 * event. The default writeTo and serializedSize throw UnsupportedOperationException, so direct
 * protobuf output works only with implementations that override both.
 */
package io.obrelia.axonserver.eventstore;

import com.google.protobuf.CodedOutputStream;

import io.obrelia.axonserver.grpc.event.Event;

import java.io.IOException;

public interface PersistentStreamEvent {

    long token();

    Event event();

    boolean hasEvent();

    default void writeTo(CodedOutputStream cos) throws IOException {
        throw new UnsupportedOperationException("This PersistentEvent does not support writing to CodedOutputStream");
    }

    default int serializedSize() {
        throw new UnsupportedOperationException("This PersistentEvent does not support serialized size calculation");
    }


    /**
     * Does not override writeTo or serializedSize, so both throw for this record.
     */
    record SimplePersistentStreamEvent(long token, Event event) implements PersistentStreamEvent {
        @Override
        public boolean hasEvent() {
            // A null event makes this false.
            return event != null;
        }
    }

}
