package io.obrelia.axonserver.eventstore.disruptor;

import io.obrelia.axonserver.eventstore.api.SequencedEvent;

/**
 * Marks the end of a live stream: a subscription that receives it completes.
 */
public interface EndOfStream extends SequencedEvent {

}
