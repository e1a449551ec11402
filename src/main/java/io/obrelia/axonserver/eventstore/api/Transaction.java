package io.obrelia.axonserver.eventstore.api;

import java.util.List;

/**
 * A transaction contains a number of labeled (meaning filtered) events which can be appended or streamed
 * at once as one logic unit. Each transaction comes with a confirmation mechanism as callback.
 */
public interface Transaction {

    List<LabeledEvent> labeledEvents();

    /**
     * The confirmation callback for this transaction, handed the last sequence.
     */
    void markAccepted(Sequence lastSequence);
}
