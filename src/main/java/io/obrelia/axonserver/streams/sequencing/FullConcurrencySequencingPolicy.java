/*
 * Registers a policy whose sequencer keys each event by its own message identifier, so events
 * share no grouping key, and passes an event when the computed segment matches that key.
 */
package io.obrelia.axonserver.streams.sequencing;

import io.obrelia.axonserver.grpc.event.EventWithToken;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class FullConcurrencySequencingPolicy implements SequencingPolicy {

    @Override
    public Sequencer sequencer(List<String> parameters, int segmentNr, Integer[] segments) {
        Segment segment = Segment.computeSegment(segmentNr, segments);

        return new Sequencer() {
            @Override
            public boolean test(EventWithToken event) {
                return segment.matches(key(event));
            }

            @Override
            public int key(EventWithToken event) {
                // String.hashCode depends only on content, so a redelivered event with the same
                // identifier gets the same key.
                return event.getEvent().getMessageIdentifier().hashCode();
            }
        };
    }

    @Override
    public String id() {
        return "FullConcurrencyPolicy";
    }
}
