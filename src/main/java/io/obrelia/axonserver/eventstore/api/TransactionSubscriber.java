package io.obrelia.axonserver.eventstore.api;

import java.util.List;

public interface TransactionSubscriber {

    /**
     * Each call delivers all events of one transaction together, unlike EventSubscriber's one
     * event per call.
     */
    void onNext(List<SequencedEvent> transaction);

    /**
     * Called in case of any kind of error in the event stream.
     *
     * @param t the Throwable to indicate any reason for the error
     */
    void onError(Throwable t);

    /**
     * Called in case the streaming of events has been finished (as requested).
     */
    void onComplete();
}
