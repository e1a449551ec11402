package io.obrelia.axonserver.eventstore.api;

/**
 * Subscriber for {@link io.obrelia.axonserver.eventstore.api.Event} entries. Besides receiving the next event, the
 * subscriber
 * needs to be explicitly notified that there are no more events (completing) or that an error occurred. Both completion
 * and error
 * signal termination of the subscription.
 */
public interface EventSubscriber {


    /**
     * Called when a new event is encountered
     *
     * @param event th event
     */
    void onEvent(SequencedEvent event);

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
