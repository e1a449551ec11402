/*
 * Registers a policy whose sequencer keys each event by its aggregate identifier, so all events of
 * one aggregate share a key, and passes an event only when the computed segment matches that key.
 */
package io.obrelia.axonserver.streams.sequencing;

import io.obrelia.axonserver.grpc.event.EventWithToken;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class AggregateSequencingPolicy implements SequencingPolicy {

    @Override
    public Sequencer sequencer(List<String> parameters, int segmentNr, Integer[] segments) {
        Segment segment = Segment.computeSegment(segmentNr, segments);
        return new Sequencer() {
            @Override
            public int key(EventWithToken event) {
                String key = event.getEvent().getAggregateIdentifier();
                // isBlank also treats a whitespace-only identifier as missing, so such an event
                // falls back to its own message identifier and gets a key of its own.
                if (key.isBlank()) {
                    key = event.getEvent().getMessageIdentifier();
                }
                return key.hashCode();
            }

            @Override
            public boolean test(EventWithToken event) {
                return segment.matches(key(event));
            }
        };
    }

    @Override
    public String id() {
        return "SequentialPerAggregatePolicy";
    }
}
