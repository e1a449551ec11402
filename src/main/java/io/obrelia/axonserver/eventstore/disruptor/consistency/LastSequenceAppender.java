/*
 * Receives a start sequence and one label-action list per consecutive position, as the index stage
 * forwards them.
 */
package io.obrelia.axonserver.eventstore.disruptor.consistency;

import io.obrelia.axonserver.eventstore.api.LabelAction;
import io.obrelia.axonserver.eventstore.api.Sequence;

import java.util.List;

public interface LastSequenceAppender {

    void append(Sequence sequence, List<List<LabelAction>> labels);
}
