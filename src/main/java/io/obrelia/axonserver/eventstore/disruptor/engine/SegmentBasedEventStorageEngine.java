/*
 * Stores events through a SegmentManager that hands out writable, readable and new segments by
 * global sequence. Appends go to the segment covering the start sequence and roll over to a fresh
 * segment when it lacks space; reads open the segment holding a sequence and close it afterwards.
 * The head is cached in an AtomicLong that is set after each append and reloaded from disk by
 * refreshHead and drop, while tail and size come from the manager. transactions streams whole
 * transactions across segments on demand until a local origin or the head is reached.
 */
package io.obrelia.axonserver.eventstore.disruptor.engine;

import io.obrelia.axonserver.eventstore.api.Event;
import io.obrelia.axonserver.eventstore.api.RegularSequence;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.api.SequencedEvent;
import io.obrelia.axonserver.eventstore.api.TransactionSubscriber;
import io.obrelia.axonserver.eventstore.api.TransactionSubscription;
import io.obrelia.axonserver.eventstore.disruptor.ContextName;
import io.obrelia.axonserver.eventstore.disruptor.EventStorageEngine;
import io.obrelia.axonserver.eventstore.disruptor.backup.SegmentBasedEventStorageEngineBackupEngine;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.EventNotFoundException;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.codec.DataConsistencyException;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.codec.EventCodec;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of the {@link EventStorageEngine} interface that stores events in segments.
 */
public class SegmentBasedEventStorageEngine implements EventStorageEngine {

    /**
     * Stays Long.MIN_VALUE, and head() reports that value, until refreshHead, drop or a successful
     * appendFrom sets it.
     */
    private final AtomicLong headSequence = new AtomicLong(Long.MIN_VALUE);
    final SegmentManager segmentManager;
    private final SegmentBasedEventStorageEngineBackupEngine backupEngine;
    final String contextName;
    static final Logger log = LoggerFactory.getLogger(SegmentBasedEventStorageEngine.class);

    /**
     * Creates an instance of the storage engine
     *
     * @param segmentManager the segmentManager to load/create segments.
     * @param contextName the context the storage engine relates to
     */
    public SegmentBasedEventStorageEngine(SegmentManager segmentManager, String contextName) {
        this.segmentManager = segmentManager;
        this.contextName = contextName;
        this.backupEngine = new SegmentBasedEventStorageEngineBackupEngine(segmentManager);
    }

    @Override
    public SequencedEvent sequencedEvent(Sequence sequence) {
        // try-with-resources closes the segment once the event is read, also when read throws.
        try (ReadableSegment readableSegment = segmentManager.readableSegment(sequence.value())) {
            Event event = readableSegment.read(sequence.value());
            return new SequencedEvent.SimpleSequencedEvent(sequence, event);
        }
    }

    @Override
    public CompletableFuture<Void> advanceTailTo(Sequence sequence) {
        throw new UnsupportedOperationException();
    }

    @Override
    public TransactionSubscription transactions(TransactionSubscriber subscriber, Sequence sequence, Sequence localOrigin) {
        // The first segment is opened before the subscription exists; a DataConsistencyException
        // from building its iterator is rethrown as IllegalStateException.
        ReadableSegment first = segmentManager.readableSegment(sequence.value());
        try {
            return new TransactionSubscription() {
                // Next global sequence to deliver, always one past the last event of the last
                // transaction sent.
                private long nextSequence = sequence.value();
                private ReadableSegment.TransactionIterator iterator;
                private ReadableSegment segment;

                {
                    segment = first;
                    iterator = segment.transactionIterator(sequence.value());
                }

                @Override
                public void request(long n) {
                    try {
                        // n counts transactions, not events, and delivery continues only while
                        // nextSequence is below both the local origin and the current head,
                        // whichever is lower.
                        while (nextSequence < localOrigin.value() && nextSequence < head().value() && n > 0) {
                            // When the current segment has no more transactions it is closed and
                            // the segment containing nextSequence is opened, so one segment is
                            // held at a time.
                            if( ! iterator.hasNext()) {
                                segment.close();
                                segment = segmentManager.readableSegment(nextSequence);
                                iterator = segment.transactionIterator(nextSequence);
                            }
                            List<SequencedEvent> sequencedEvents = iterator.next();

                            // Advances past the whole transaction: a transaction with events 10 to
                            // 12 moves nextSequence to 13.
                            nextSequence = sequencedEvents.getLast().sequence().value() + 1;
                            subscriber.onNext(sequencedEvents);

                            n--;
                        }
                        // Completion is signalled on every request call made once the end is
                        // reached, not only on the first.
                        if( nextSequence >= localOrigin.value() || nextSequence >= head().value()) {
                            log.atDebug().log(ContextName.F(""), contextName, nextSequence);
                            subscriber.onComplete();
                        }
                    } catch (DataConsistencyException dataConsistencyException) {
                        log.atError().log(EventCodec.F(""), contextName, dataConsistencyException);
                        // Consistency errors are logged and surfaced as an unchecked exception to
                        // the caller of request.
                        throw new RuntimeException(ContextName.F(""), dataConsistencyException);
                    }

                }

                @Override
                public void cancel() {
                    // Closes only the segment currently held; earlier ones were closed when the
                    // iterator moved on.
                    segment.close();
                }
            };
        } catch (DataConsistencyException e) {
            throw new IllegalStateException(SegmentEventStorageEngineFactory.F(""), e);
        }
    }

    @Override
    public Sequence tail() {
        return segmentManager.tail();
    }

    @Override
    public long size() {
        return segmentManager.size();
    }

    @Override
    public CompletableFuture<Void> drop() {
        log.atInfo().log(EventNotFoundException.F(""), contextName);
        segmentManager.deleteAllSegments();
        // After the segments are deleted the cached head is reloaded from disk rather than reset
        // to a fixed value.
        headSequence.set(segmentManager.readHeadFromDisk());
        return CompletableFuture.completedFuture(null);
    }

    @Override
    public CompletableFuture<Void> stop() {
        segmentManager.stop();
        return CompletableFuture.completedFuture(null);
    }

    @Override
    public void updateImmutabilityMarker(Sequence sequence) {
        segmentManager.setImmutabilityMarker(sequence.value());
    }

    public void refreshHead() {
        this.headSequence.set(segmentManager.readHeadFromDisk());
    }

    @Override
    public void appendFrom(Sequence startSequence, List<Event> events) {
        // Validation happens before any segment is opened, so invalid input leaves the store
        // untouched.
        if (startSequence == null || events == null || events.isEmpty()) {
            throw new IllegalArgumentException(EventNotFoundException.F(""));
        }
        try {
            WritableSegment segment = segmentManager.writableSegment(startSequence.value());

            // The segment is closed when this block ends, also after a rollover has submitted it
            // for completion.
            try (segment) {
                // A batch is never split: if it doesn't fit, all events go to a new segment
                // starting at startSequence.
                if (!segment.hasEnoughSpace(startSequence.value(), events)) {
                    rollOverSegment(startSequence, events, segment);
                } else {
                    segment.write(startSequence.value(), events);
                }
            }
        } catch (SegmentManager.WriteStallException | DataConsistencyException e) {
            // Write stalls and consistency errors become unchecked, and headSequence is then left
            // unchanged.
            throw new RuntimeException(e);
        }

        // Set only after the write succeeds; start 100 with 3 events gives head 103.
        headSequence.set(startSequence.value()+events.size());
    }

    @Override
    public SequencedEventSubscription sequencedEvents(SequencedEventConsumer consumer) {
        return sequences -> {
            for (Sequence sequence : sequences) {
                // Each lookup opens and closes its own segment; any exception from it propagates
                // out and stops the remaining sequences instead of going to onError.
                Event event = sequencedEvent(sequence).event();
                consumer.onNext(new SequencedEvent.SimpleSequencedEvent(sequence, event));
            }
        };
    }

    @Override
    public void backupTo(Path toPath) throws IOException {
        backupEngine.backupTo(toPath);
    }

    private void rollOverSegment(Sequence startSequence, List<Event> events, WritableSegment segment) throws SegmentManager.WriteStallException, DataConsistencyException {
        // The full segment is handed to the manager before the next one is created at
        // startSequence.
        segmentManager.submitForCompletion(segment);
        log.atInfo().log(SegmentEventStorageEngineFactory.F(""), this.contextName);
        try (WritableSegment nextSegment = segmentManager.newSegment(startSequence.value())) {
            nextSegment.write(startSequence.value(), events);
        }
    }

    public void syncSegments() {
        segmentManager.syncActiveSegments();
    }

    @Override
    public void cancelBackup() {
        if (backupEngine != null) {
            backupEngine.cancel();
        }
    }

    @Override
    public Sequence head() {
        return RegularSequence.seq(headSequence.get());
    }
}
