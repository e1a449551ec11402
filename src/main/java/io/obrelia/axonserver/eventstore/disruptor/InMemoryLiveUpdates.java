package io.obrelia.axonserver.eventstore.disruptor;

import io.obrelia.axonserver.eventstore.api.Criterion;
import io.obrelia.axonserver.eventstore.api.LabelAction;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.disruptor.consistency.LiveUpdates;
import io.obrelia.axonserver.eventstore.disruptor.consistency.head.ReadableHead;
import io.obrelia.axonserver.eventstore.disruptor.engine.SegmentEventStorageEngineFactory;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.ReadWriteFileSegmentFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A lightweight, in-memory implementation of {@link LiveUpdates} for live event updates in the
 * disruptor-based event store.
 * <p>
 * It maintains only a sliding window of recently published updates.
 * <p>
 * <b>Sliding Window Operation:</b>
 * <p>
 * In-memory updates only retain a limited number of updates to prevent unbounded
 * memory growth. When the retention window slides forward:
 * <ul>
 *   <li>Updates older than the retention limit are trimmed</li>
 *   <li>Subscriptions starting before the window are rejected through
 *       {@link LiveUpdates.UpdateSubscriber#onRejection}</li>
 * </ul>
 * <p>
 * <b>Thread Safety:</b>
 * <p>
 * This implementation uses a {@link ConcurrentSkipListMap} to ensure thread-safe and
 * ordered storage of recent updates. Sequences are iterated in order, supporting
 * range queries and subscriber notifications.
 * <p>
 * <b>Real-Time Delivery:</b>
 * <p>
 * A scheduled executor (single-threaded by default) retries delivery to active subscribers.
 *
 * @see LiveUpdates
 */
public class InMemoryLiveUpdates implements LiveUpdates {
    static final Logger log = LoggerFactory.getLogger(InMemoryLiveUpdates.class);

    private static final int MAX_CAPACITY = 10_000;
    
    private static final int INITIAL_CAPACITY = 500;
    
    private static final int MAX_BATCH = 1000;

    /**
     * Concurrent map storing recent transactions, ordered by sequence number for efficient range operations.
     */
    private final ConcurrentSkipListMap<Sequence, EventUpdate> events = new ConcurrentSkipListMap<>();
    
    /**
     * List of active subscriptions to which event updates are published.
     */
    private final List<EventSubscription> subscriptions = new CopyOnWriteArrayList<>();
    
    /**
     * Executor for asynchronous subscription notifications.
     */
    private final ScheduledExecutorService executor;
    
    /**
     * Maximum number of transactions to retain before trimming old ones.
     */
    private final int maxRetained;
    
    /**
     * Number of transactions to retain above {@link #maxRetained} before {@link #trimExpired()} performs cleaning.
     */
    private final int trimSlack;
    
    /**
     * Provides the initial head sequence when no transactions have been received.
     */
    private final ReadableHead head;
    
    /**
     * Once at least this many updates are buffered, new subscriptions must start this many sequences after the
     * oldest buffered update.
     */
    private final int capacity;
    
    /**
     * Name of this LiveUpdates instance for logging purposes.
     */
    private final String name;

    /**
     * Creates an in-memory LiveUpdates with default configuration.
     *
     * @param name the name of this LiveUpdates instance
     * @param head the readable head for determining the initial sequence
     */
    public InMemoryLiveUpdates(String name, ReadableHead head) {
        this(name, head, Executors.newSingleThreadScheduledExecutor());
    }

    /**
     * Creates an in-memory LiveUpdates with a custom executor.
     *
     * @param name     the name of this LiveUpdates instance
     * @param head     the readable head for determining the initial sequence
     * @param executor the executor for asynchronous subscription notifications
     */
    public InMemoryLiveUpdates(String name, ReadableHead head, ScheduledExecutorService executor) {
        this(name, head, executor, 10_000, 500, 1000);
    }

    /**
     * Creates an in-memory LiveUpdates with explicit configuration parameters.
     *
     * @param name         the name of this LiveUpdates instance
     * @param head         the readable head for determining the initial sequence
     * @param maxRetained  maximum number of transactions to retain
     * @param trimSlack    number of "extra transactions" that may be accumulated before {@link #trimExpired()} actually
     *                     performs a cleanup operation
     * @param initCapacity the number of oldest buffered updates in which new subscriptions may not start, once the
     *                     buffer holds at least that many
     */
    public InMemoryLiveUpdates(String name, ReadableHead head, int maxRetained, int trimSlack, int initCapacity) {
        this(name, head, Executors.newSingleThreadScheduledExecutor(), maxRetained, trimSlack, initCapacity);
    }


    /**
     * Creates an in-memory LiveUpdates with full control over all configuration parameters.
     *
     * @param name         the name of this LiveUpdates instance
     * @param head         the readable head for determining the initial sequence
     * @param executor     the executor for asynchronous subscription notifications
     * @param maxRetained  maximum number of transactions to retain
     * @param trimSlack    number of "extra transactions" that may be accumulated before {@link #trimExpired()} actually
     *                     performs a cleanup operation
     * @param initCapacity the number of oldest buffered updates in which new subscriptions may not start, once the
     *                     buffer holds at least that many
     */
    public InMemoryLiveUpdates(String name, ReadableHead head, ScheduledExecutorService executor, int maxRetained,
                               int trimSlack, int initCapacity) {
        this.name = name;
        this.head = head;
        this.executor = executor;
        this.maxRetained = maxRetained;
        this.trimSlack = trimSlack;
        this.capacity = initCapacity;
    }

    private Sequence windowStart() {
        var lowest = events.firstKey();
        if (events.size() >= capacity) {
            return lowest.advance(capacity);
        } else {
            return lowest;
        }
    }

    @Override
    public Subscription subscribe(Set<Criterion> criteria, Sequence startSequence, Sequence stopSequence,
                                  LiveUpdates.UpdateSubscriber subscriber) {
        log.debug(SegmentEventStorageEngineFactory.F(""), name, subscriber.name());
        Sequence rejectSequence = events.isEmpty() ? head.value() : windowStart();
        if (!stopSequence.isGreaterThan(startSequence) || !startSequence.isGreaterOrEqualThan(rejectSequence)) {
            return new RejectedSubscription(() -> subscriber.onRejection(rejectSequence));
        }
        var subscription = new EventSubscription(name, events, subscriptions::remove, executor, criteria,
                                                 startSequence, stopSequence, subscriber);
        subscriptions.add(subscription);
        return subscription;
    }

    @Override
    public void publish(EventUpdate update) {
        events.put(update.sequence(), update);
        notifySubscribers();
        trimExpired();
    }

    @Override
    public void publish(LabelUpdate labelUpdate) {
        var baseUpdate = events.get(labelUpdate.sequence());
        if (baseUpdate != null) {
            var original = new HashSet<>(baseUpdate.labeledEvent().labels());
            labelUpdate.labels().forEach(label -> {
                if (LabelAction.Action.ADD.equals(label.action())) {
                    original.add(label);
                } else if (LabelAction.Action.REMOVE.equals(label.action())) {
                    original.remove(label);
                }
            });
            var newLabeledEvent = baseUpdate.labeledEvent().withLabels(new ArrayList<>(original));
            var newEventUpdate = new EventUpdate.SimpleEventUpdate(baseUpdate.sequence(), newLabeledEvent);
            events.put(labelUpdate.sequence(), newEventUpdate);
        }
    }

    private void notifySubscribers() {
        subscriptions.forEach(eventSubscription -> {
            try {
                eventSubscription.checkRequested();
            } catch (Throwable ex) {
                log.error(ReadWriteFileSegmentFactory.F(""), name,
                          eventSubscription.subscriptionName(), ex);
            }
        });
    }

    private void trimExpired() {
        Sequence start;
        int size;
        if ((size = events.size()) > maxRetained + trimSlack) {
            start = events.firstKey();
            Sequence end = start.advance(size - maxRetained);
            log.debug(ReadWriteFileSegmentFactory.F(""), name, start.value(), end.value());
            events.subMap(start, end).clear();
        }
    }
}
