/*
 * A queue is created on the first put for a name and lives until remove is called; put fills it
 * and poll drains it one message at a time. All queues share one sequence counter. Its value
 * breaks ties between messages the caller's comparator ranks equal, so equal-priority messages
 * leave in the order they were put. Metrics registration happens once, when a queue is created,
 * and is undone in remove.
 */
package io.obrelia.axonserver.message;

import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The messages waiting for their client's permits, in one queue per client, highest priority first and in order of
 * arrival within a priority; a queue holds up to its capacity, and a message over it is refused with the error code.
 * A queue's metrics that cannot be registered leave the queue working.
 *
 * @param <T> the message
 */
public class FlowControlQueues<T> {

    private static final Logger logger = LoggerFactory.getLogger(FlowControlQueues.class);

    /**
     * The smallest element is polled first, so the caller's comparator must rank the message to
     * send first as the smallest; on a tie the lower sequence wins.
     */
    private final Comparator<QueuedMessage<T>> order;
    private final int capacityPerQueue;
    private final QueueMetrics queueMetrics;
    private final ErrorCode errorCode;
    private final Map<String, BlockingQueue<QueuedMessage<T>>> queues = new ConcurrentHashMap<>();
    private final AtomicLong sequence = new AtomicLong();

    public FlowControlQueues(Comparator<T> comparator, int capacityPerQueue, QueueMetrics queueMetrics,
                             ErrorCode errorCode) {
        this.order = Comparator.<QueuedMessage<T>, T>comparing(QueuedMessage::message, comparator)
                               .thenComparingLong(QueuedMessage::sequence);
        this.capacityPerQueue = capacityPerQueue;
        this.queueMetrics = queueMetrics;
        this.errorCode = errorCode;
    }

    public void put(String queueName, T message) {
        BlockingQueue<QueuedMessage<T>> queue = queues.computeIfAbsent(queueName, name -> {
            // 11 is the PriorityBlockingQueue default initial capacity; the queue grows past it,
            // and the limit is enforced by the size check in put instead.
            BlockingQueue<QueuedMessage<T>> created = new PriorityBlockingQueue<>(11, order);
            try {
                queueMetrics.add(name, created);
            } catch (RuntimeException e) {
                logger.warn("{}: metrics of the queue not registered: {}", name, e.getMessage());
            }
            return created;
        });
        // Example: with capacityPerQueue 2 and two messages waiting, a third put throws, and that
        // message is not queued.
        if (queue.size() >= capacityPerQueue) {
            throw new MessagingPlatformException(errorCode, queueName + ": too many messages waiting");
        }
        queue.add(new QueuedMessage<>(message, sequence.getAndIncrement()));
    }

    /**
     * @return the first message of the queue, null when none waits
     */
    public T poll(String queueName) {
        BlockingQueue<QueuedMessage<T>> queue = queues.get(queueName);
        // An unknown name yields null without creating a queue.
        QueuedMessage<T> first = queue == null ? null : queue.poll();
        return first == null ? null : first.message();
    }

    public void remove(String queueName) {
        // Metrics are removed only for a queue that existed, matching the add done when it was
        // created.
        if (queues.remove(queueName) != null) {
            queueMetrics.remove(queueName);
        }
    }

    public Map<String, ? extends BlockingQueue<?>> getQueues() {
        return queues;
    }

    private record QueuedMessage<T>(T message, long sequence) {
    }
}
