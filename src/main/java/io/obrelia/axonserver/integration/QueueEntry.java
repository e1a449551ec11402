package io.obrelia.axonserver.integration;

/**
 * Describes the objects provided on the queue for execution on the event handler.
 */
public interface QueueEntry<T> extends Comparable<QueueEntry<T>> {
    /**
     * Returns the instance of the node / command / object (depending on implementation) for this queue entry
     * @return instance of the node / command / object for this queue entry
     */
    T value();

    /**
     * Unique identification of this queue entry
     * @return unique identification of this queue entry
     */
    String id();

    /**
     * Returns the routing key for the queue entry. (Used to route certain type of entries to the same processor).
     * @return routing key for the queue entry
     */
    String routingKey();

    /**
     * Cancels a running task, if possible.
     */
    void cancel();


}
