/*
 * Registers a policy whose sequencer gives every event one constant key, so the computed segment
 * judges all events by the same value.
 */
package io.obrelia.axonserver.streams.sequencing;

import io.obrelia.axonserver.grpc.event.EventWithToken;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Component;

@Component
public class FullSequentialSequencingPolicy implements SequencingPolicy {

    /**
     * Objects.hash of one fresh Object is 31 plus that object's identity hash, fixed once at class
     * load: constant within a JVM but possibly different between runs.
     */
    private static final int HASH = Objects.hash(new Object());

    @Override
    public Sequencer sequencer(List<String> parameters, int segmentNr, Integer[] segments) {
        Segment segment = Segment.computeSegment(segmentNr, segments);
        return new Sequencer() {
            @Override
            public int key(EventWithToken event) {
                return HASH;
            }

            @Override
            public boolean test(EventWithToken event) {
                return segment.matches(key(event));
            }
        };
    }

    @Override
    public String id() {
        return "SequentialPolicy";
    }
}
