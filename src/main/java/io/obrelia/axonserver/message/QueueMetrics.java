/*
 * FlowControlQueues calls add when it creates a queue and remove when it drops it.
 */
package io.obrelia.axonserver.message;

import java.util.Queue;

/**
 * Follows the dispatch queues of the clients: each is added when its client's queue is made, and removed with it.
 */
public interface QueueMetrics {

    void add(String clientId, Queue<?> queue);

    void remove(String clientId);
}
