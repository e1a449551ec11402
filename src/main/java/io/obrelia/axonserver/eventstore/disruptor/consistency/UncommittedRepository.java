/*
 * Contract for the label sets of uncommitted sequences: one set is added per sequence, sets are
 * read from a given sequence upward, and entries are cleaned against a committed sequence.
 */
package io.obrelia.axonserver.eventstore.disruptor.consistency;

import io.obrelia.axonserver.eventstore.api.LabelAction;
import io.obrelia.axonserver.eventstore.api.Labels;
import io.obrelia.axonserver.eventstore.api.Sequence;

import java.util.List;

public interface UncommittedRepository {

    Iterable<Labels> messageDescriptors(Sequence lastCommittedSeq);

    void add(Sequence seq, List<LabelAction> labels);

    void clean(Sequence lastCommittedSeq);
}
