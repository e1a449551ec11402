/*
 * Describes a persistent stream through its identity, name, sequencing policy, filter and
 * segments, which can be read together or one by one.
 */
package io.obrelia.axonserver.streams.persistence;

import io.obrelia.axonserver.streams.SequencingPolicyDefinition;
import io.obrelia.axonserver.streams.StreamId;

import java.util.Arrays;
import java.util.Collection;
import java.util.NavigableSet;
import java.util.TreeSet;

public interface PersistentStream {
    StreamId streamId();

    String streamName();

    int segmentCount();


    SequencingPolicyDefinition sequencingPolicy();

    Collection<PersistentStreamSegment> segments();

    PersistentStreamSegment segment(int segment);


    /**
     * Takes segment numbers from segments(), not segmentCount(); the TreeSet drops duplicates and
     * sorts, so segments 2, 0, 2 give [0, 2].
     */
    default Integer[] segmentIds() {
        NavigableSet<Integer> ids = new TreeSet<>();
        segments().forEach(s -> ids.add(s.segment()));
        Integer[] segmentIds = ids.toArray(Integer[]::new);
        Arrays.sort(segmentIds);
        return segmentIds;
    }



    String filter();
}
