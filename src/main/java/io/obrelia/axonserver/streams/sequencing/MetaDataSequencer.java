/*
 * Computes a key from chosen metadata entries of an event. Each name in parameters is looked up in
 * order, and its typed value, or the message identifier when absent, is collected into a list that
 * is then hashed. test passes an event when the supplied Segment matches that key, so events with
 * equal values for all named entries share a key.
 */
package io.obrelia.axonserver.streams.sequencing;

import io.obrelia.axonserver.grpc.MetaDataValue;
import io.obrelia.axonserver.grpc.event.Event;
import io.obrelia.axonserver.grpc.event.EventWithToken;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public class MetaDataSequencer implements Sequencer {
    private final List<String> parameters;
    private final Segment segment;

    public MetaDataSequencer(List<String> parameters, Segment segment) {
        this.parameters = parameters;
        this.segment = segment;
    }

    @Override
    public boolean test(EventWithToken event) {
        return segment.matches(key(event));
    }

    @Override
    public int key(EventWithToken event) {
        Event grpcEvent = event.getEvent();
        List<Object> keys = new LinkedList<>();
        parameters.forEach(p -> {
            MetaDataValue metaData = grpcEvent.getMetaDataMap().get(p);
            // A missing entry uses the message identifier, which gives the event a key of its own
            // instead of joining a group.
            if (metaData == null) {
                keys.add(grpcEvent.getMessageIdentifier());
            } else {
                switch (metaData.getDataCase()) {
                    case TEXT_VALUE:
                        keys.add(metaData.getTextValue());
                        break;
                    case NUMBER_VALUE:
                        keys.add(metaData.getNumberValue());
                        break;
                    case BOOLEAN_VALUE:
                        keys.add(metaData.getBooleanValue());
                        break;
                    case DOUBLE_VALUE:
                        keys.add(metaData.getDoubleValue());
                        break;
                    case BYTES_VALUE:
                        keys.add(metaData.getBytesValue().getData());
                        break;
                    case DATA_NOT_SET:
                        keys.add(grpcEvent.getMessageIdentifier());
                        break;
                }
            }
        });

        // The list is passed as one argument, so the result is 31 plus the list hash, which
        // depends on order and element type. For example, text "1" gives 111 but number 1, boxed
        // as a Long, gives 63. An empty parameter list gives every event the key 32.
        return Objects.hash(keys);
    }
}
