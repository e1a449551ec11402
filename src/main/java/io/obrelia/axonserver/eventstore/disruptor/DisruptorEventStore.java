/*
 * Event store that sends appends and label updates through a Disruptor ring buffer and answers
 * reads from its separate stores. appendEvent and applyLabelActions each claim a ring slot, fill
 * the reused AppendEventTransaction in it with data and callbacks, and publish it. They return a
 * future that the ring's handlers complete or fail. Streams and bounded reads become
 * StreamSubscription objects that combine live updates with a ColdEventSource built over the same
 * sequence provider, head store and storage engine. The head is read from the HeadStore, which
 * setHead also writes. stop shuts the executor, halts the disruptor and closes the stores; unless
 * forced, it also deletes the index and drops the storage.
 */
package io.obrelia.axonserver.eventstore.disruptor;

import com.lmax.disruptor.RingBuffer;
import com.lmax.disruptor.dsl.Disruptor;

import io.obrelia.axonserver.eventstore.api.ConsistencyCondition;
import io.obrelia.axonserver.eventstore.api.Criterion;
import io.obrelia.axonserver.eventstore.api.Event;
import io.obrelia.axonserver.eventstore.api.LabelAction;
import io.obrelia.axonserver.eventstore.api.EventStore;
import io.obrelia.axonserver.eventstore.api.EventSubscriber;
import io.obrelia.axonserver.eventstore.api.EventSubscription;
import io.obrelia.axonserver.eventstore.api.LabeledEvent;
import io.obrelia.axonserver.eventstore.api.OutOfBoundsException;
import io.obrelia.axonserver.eventstore.api.Labels;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.api.Transaction;
import io.obrelia.axonserver.eventstore.disruptor.consistency.LabelStore;
import io.obrelia.axonserver.eventstore.disruptor.consistency.LiveUpdates;
import io.obrelia.axonserver.eventstore.disruptor.consistency.head.HeadStore;
import io.obrelia.axonserver.eventstore.disruptor.consistency.rainbow.RainbowLastSequenceIndex;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.codec.TransactionCodec;
import io.obrelia.axonserver.eventstore.disruptor.transaction.AppendEventTransaction;
import io.micrometer.core.instrument.MeterRegistry;
import io.micrometer.core.instrument.simple.SimpleMeterRegistry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DisruptorEventStore implements EventStore {

    private static final Logger logger = LoggerFactory.getLogger(DisruptorEventStore.class);
    private final EventStorageEngine eventStorageEngine;
    private final Disruptor<AppendEventTransaction> disruptor;
    private final String context;
    private final ColdEventSource coldEventSource;
    private final LiveUpdates liveUpdates;
    private final HeadStore headStore;
    /**
     * Counted in size() and closed in stop().
     */
    private final RocksDBWRapper rocksDBWrapper;
    private final LabelStore labelStore;
    private final ScheduledExecutorService scheduledExecutor;
    private final MeterRegistry meterRegistry;
    /**
     * May be null; size() and stop() both check for that.
     */
    private final RainbowLastSequenceIndex rainbowLastSequenceIndex;


    /**
     * The sequence provider is not kept as a field; it only feeds the ColdEventSource built below.
     */
    public DisruptorEventStore(Disruptor<AppendEventTransaction> disruptor,
                               EventStorageEngine eventStorageEngine,
                               LiveUpdates liveUpdates,
                               SequenceProvider sequenceProvider,
                               HeadStore headStore,
                               RocksDBWRapper rocksDBWrapper, LabelStore labelStore,
                               ScheduledExecutorService scheduledExecutor,
                               MeterRegistry meterRegistry,
                               String context,
                               RainbowLastSequenceIndex rainbowLastSequenceIndex) {

        this.disruptor = disruptor;
        this.eventStorageEngine = eventStorageEngine;

        this.liveUpdates = liveUpdates;
        this.headStore = headStore;
        this.scheduledExecutor = scheduledExecutor;
        this.meterRegistry = meterRegistry;
        this.context = context;

        this.coldEventSource = new ColdEventSource(sequenceProvider, headStore, eventStorageEngine);
        this.rocksDBWrapper = rocksDBWrapper;
        this.labelStore = labelStore;
        this.rainbowLastSequenceIndex = rainbowLastSequenceIndex;
    }

    /**
     * Fills in a pool of 20 scheduled threads, which is handed to every subscription and shut in
     * stop, and a SimpleMeterRegistry. The context comes from EventStoreThreadFactory.C.
     */
    public DisruptorEventStore(Disruptor<AppendEventTransaction> disruptor,
                               EventStorageEngine eventStorageEngine,
                               LiveUpdates liveUpdates,
                               SequenceProvider sequenceProvider,
                               HeadStore headStore,
                               RocksDBWRapper rocksDBWrapper, LabelStore labelStore,
                               RainbowLastSequenceIndex rainbowLastSequenceIndex) {
        this(disruptor, eventStorageEngine, liveUpdates, sequenceProvider, headStore, rocksDBWrapper, labelStore,
             Executors.newScheduledThreadPool(20), new SimpleMeterRegistry(), EventStoreThreadFactory.C(""),
             rainbowLastSequenceIndex);
    }


    @Override
    public Sequence head() {
        return headStore.value();
    }

    @Override
    public EventSubscription stream(EventSubscriber subscriber,
                                    Sequence from,
                                    Set<Criterion> criteria) {

        // The upper bound is Sequence.maxValue(), which makes this the open-ended form of
        // events().
        return new StreamSubscription(context, subscriber,
                     liveUpdates, coldEventSource, from,
                     Sequence.maxValue(), criteria, scheduledExecutor);
    }

    @Override
    public CompletableFuture<Sequence> appendEvent(Transaction transaction, ConsistencyCondition condition) {

        // Splits the transaction into two parallel lists, so index i of labelsList holds the
        // labels for event i.
        List<LabeledEvent> labeledEvents = transaction.labeledEvents();
        List<Event> events = new ArrayList<>(labeledEvents.size());
        List<List<LabelAction>> labelsList = new ArrayList<>(labeledEvents.size());

        labeledEvents.forEach(l -> {
            events.add(l.event());
            labelsList.add(l.labels());
        });
        RingBuffer<AppendEventTransaction> ringBuffer = disruptor.getRingBuffer();
        // next() claims a slot and waits while the ring is full. The slot's transaction object is
        // reused between calls, so init has to reset every field before the slot is published.
        long sequence = ringBuffer.next();
        AppendEventTransaction appendEventTx = ringBuffer.get(sequence);

        CompletableFuture<Sequence> future = new CompletableFuture<>();
        // The transaction's markAccepted runs on acceptance. The future completes with the commit
        // sequence, or fails with the rejection error.
        appendEventTx.init(events, labelsList, condition, transaction::markAccepted, future::complete,
                           future::completeExceptionally);

        // Every claimed slot is published, because consumers cannot get past a sequence that is
        // claimed but never published.
        ringBuffer.publish(sequence);
        return future;
    }

    @Override
    public CompletableFuture<Void> applyLabelActions(Sequence sequence, List<LabelAction> labelActions) {
        // Only sequences in [tail, head) hold a stored event. With tail 10 and head 15, sequences
        // 10 to 14 pass, while 15 fails here without claiming a ring slot.
        if (sequence.value() < tail().value() || sequence.value() >= head().value()) {
            return CompletableFuture.failedFuture(new OutOfBoundsException(
                    "No stored event at sequence " + sequence.value() + " in context " + context));
        }
        RingBuffer<AppendEventTransaction> ringBuffer = disruptor.getRingBuffer();
        long ringSequence = ringBuffer.next();
        CompletableFuture<Void> future = new CompletableFuture<>();
        // The committed sequence is ignored, so the caller only learns of completion or failure.
        ringBuffer.get(ringSequence).initForLabels(sequence, labelActions, committed -> future.complete(null),
                                                   future::completeExceptionally);
        ringBuffer.publish(ringSequence);
        return future;
    }

    @Override
    public EventSubscription events(EventSubscriber subscriber, Set<Criterion> criteria, Sequence sequence,
                                    Sequence to) {
        // Bounded form of stream(): reads from sequence up to to.
        return new StreamSubscription(context, subscriber,
                     liveUpdates, coldEventSource, sequence, to, criteria,
                     scheduledExecutor);
    }


    @Override
    public long size() {
        // Sum of the storage engine, RocksDB and, when present, the rainbow index file sizes.
        return eventStorageEngine.size() + rocksDBWrapper.totalSize()
                + (rainbowLastSequenceIndex == null ? 0 : rainbowLastSequenceIndex.fileSize());
    }

    @Override
    public Labels labelsFor(Sequence sequence) {
        // Falls back to Set::of when the label store has nothing for this sequence.
        return labelStore.labelsFor(sequence).orElse(Set::of);
    }

    @Override
    public List<LabelAction> labelHistoryFor(Sequence sequence) {
        return labelStore.labelHistoryFor(sequence);
    }

    @Override
    public CompletableFuture<Void> stop(boolean force) {
        // The executor and the disruptor stop before any store closes, so no handler or
        // subscription task is still working while the stores shut.
        scheduledExecutor.shutdown();
        disruptor.halt();

        try {
            // A failure here is logged and rethrown unchecked. In that case headStore is not
            // closed, and stop throws instead of returning a future.
            rocksDBWrapper.close(force);
        } catch (IOException e) {
            logger.error(TransactionCodec.C(""), e);
            throw new RuntimeException(e);
        }
        headStore.close(force);

        // A normal stop deletes the rainbow index and returns the storage engine's drop future. A
        // forced stop keeps both and completes at once.
        if (!force) {
            if (rainbowLastSequenceIndex != null) {
                rainbowLastSequenceIndex.delete();
            }
            return eventStorageEngine.drop();
        }
        return CompletableFuture.completedFuture(null);
    }

    /**
     * Writes the head straight to the head store, without going through the ring.
     */
    public void setHead(Sequence sequence) {
        headStore.write(sequence);
    }
}
