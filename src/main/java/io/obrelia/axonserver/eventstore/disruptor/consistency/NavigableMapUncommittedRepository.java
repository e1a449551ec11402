/*
 * Keeps one label set per sequence in a TreeMap ordered by Sequence. Reads return the sets from a
 * given sequence upward, and cleaning drops the oldest entries.
 */
package io.obrelia.axonserver.eventstore.disruptor.consistency;

import io.obrelia.axonserver.eventstore.api.Label;
import io.obrelia.axonserver.eventstore.api.LabelAction;
import io.obrelia.axonserver.eventstore.api.Labels;
import io.obrelia.axonserver.eventstore.api.Sequence;

import java.util.HashSet;
import java.util.List;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;

public class NavigableMapUncommittedRepository implements UncommittedRepository {

    private final NavigableMap<Sequence, Labels> labelsBySequence = new TreeMap<>();

    @Override
    public Iterable<Labels> messageDescriptors(Sequence sequence) {
        // An empty map or a start past the highest key gives an empty result; otherwise the subMap
        // call below would get a lower bound above its upper bound and throw.
        if( labelsBySequence.isEmpty()  || sequence.isGreaterThan(labelsBySequence.lastKey()) ) {
            return Set.of(); //inexistence of uncommitted labels
        }
        // Both bounds are inclusive, so a start of 5 with keys 3, 5 and 8 returns the sets at 5
        // and 8, in key order, as a live view of the map.
        return labelsBySequence.subMap(sequence,true, labelsBySequence.lastKey(), true).values();
    }

    @Override
    public void add(Sequence seq, List<LabelAction> labels) {
        HashSet<Label> labelsSet = new HashSet<>();
        // Actions apply in list order, so a REMOVE only cancels an earlier non-REMOVE action for
        // an equal label in the same list; a REMOVE for a label not yet added has no effect.
        labels.forEach(labelAction -> {
            if (labelAction.action() == LabelAction.Action.REMOVE) {
                labelsSet.remove(labelAction);
            } else {
                labelsSet.add(labelAction);
            }
        });
        // A second add for the same sequence replaces the earlier entry.
        labelsBySequence.put(seq, () -> labelsSet);
    }

    @Override
    public void clean(Sequence lastCommittedSeq) {
        if(labelsBySequence.isEmpty() || labelsBySequence.firstKey().isGreaterThan(lastCommittedSeq))
            return;
        // Only entries strictly below lastCommittedSeq are removed; the entry at lastCommittedSeq
        // itself stays.
        labelsBySequence.subMap(labelsBySequence.firstKey(), true, lastCommittedSeq, false)
                        .clear();
    }

}
