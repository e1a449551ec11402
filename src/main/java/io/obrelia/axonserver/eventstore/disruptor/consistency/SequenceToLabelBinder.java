/*
 * Single-method contract that ties a sequence to a list of label-action lists.
 */
package io.obrelia.axonserver.eventstore.disruptor.consistency;

import io.obrelia.axonserver.eventstore.api.LabelAction;
import io.obrelia.axonserver.eventstore.api.Sequence;

import java.util.List;

public interface SequenceToLabelBinder {

    void bind(Sequence sequence, List<List<LabelAction>> labelsList);
}
