/*
 * Storage of label actions keyed by sequence, with head and tail bounds, per-sequence lookups and
 * history, and trimming.
 */
package io.obrelia.axonserver.eventstore.disruptor.consistency;

import io.obrelia.axonserver.eventstore.api.LabelAction;
import io.obrelia.axonserver.eventstore.api.Labels;
import io.obrelia.axonserver.eventstore.api.Sequence;

import java.util.List;
import java.util.Optional;

public interface LabelStore {

    Sequence head();

    Optional<Labels> labelsFor(Sequence sequence);

    Sequence tail();

    /**
     * Gives each label list the next consecutive sequence after the given one, e.g. three lists
     * starting at s land at s, s.next() and s.next().next(). An empty list appends nothing.
     */
    default void appendMultiple(Sequence sequence, List<List<LabelAction>> labelsList) {
        Sequence seq = sequence;
        for(List<LabelAction> labels : labelsList) {
            append(seq, labels);
            seq = seq.next();
        }
    }

    List<LabelAction> labelHistoryFor(Sequence sequence);

    void delete(Sequence uptoExclusive);

    void compressAndReset(long toExclusive);

    void append(Sequence sequence, List<LabelAction> labels);
}
