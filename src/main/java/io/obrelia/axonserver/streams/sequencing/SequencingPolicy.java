/*
 * Contract for a named policy: sequencer builds the event selector for one segment from the
 * stream's parameters and all of its segment ids, and id is the name that SequencingPolicyProvider
 * looks the policy up by.
 */
package io.obrelia.axonserver.streams.sequencing;

import java.util.List;

/**
 * A rule that gives every event a key; events with the same key go to the same segment, in order.
 */
public interface SequencingPolicy {

    /**
     * @param parameters the parameters of the policy as defined for the stream
     * @param segmentNr  the segment to create the sequencer for
     * @param segments   all segment ids of the stream
     * @return a sequencer that selects the events of the segment
     */
    Sequencer sequencer(List<String> parameters, int segmentNr, Integer[] segments);

    String id();
}
