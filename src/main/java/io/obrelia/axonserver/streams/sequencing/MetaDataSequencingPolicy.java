/*
 * Builds a MetaDataSequencer for the segment computed from segmentNr and segments, passing the
 * parameters through unchanged as the metadata names to read.
 */
package io.obrelia.axonserver.streams.sequencing;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class MetaDataSequencingPolicy implements SequencingPolicy {
    @Override
    public Sequencer sequencer(List<String> parameters, int segmentNr, Integer[] segments) {
        Segment segment = Segment.computeSegment(segmentNr, segments);
        return new MetaDataSequencer(parameters, segment);
    }

    @Override
    public String id() {
        return "MetaDataSequencingPolicy";
    }
}
