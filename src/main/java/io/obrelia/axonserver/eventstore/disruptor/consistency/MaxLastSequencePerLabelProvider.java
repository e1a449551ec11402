/*
 * Declares one lookup that maps a set of labels to an optional sequence, which allows an empty
 * result.
 */
package io.obrelia.axonserver.eventstore.disruptor.consistency;

import io.obrelia.axonserver.eventstore.api.Label;
import io.obrelia.axonserver.eventstore.api.Sequence;

import java.util.Optional;
import java.util.Set;

public interface MaxLastSequencePerLabelProvider {

   Optional<Sequence> maxLastSequenceFor(Set<Label> labels);
}
