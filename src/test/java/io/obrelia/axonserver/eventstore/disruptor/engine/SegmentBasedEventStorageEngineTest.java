/*
 * Stores two events in a segment-based engine over a temporary folder and reads them back through
 * transactions, expecting both sequences and then onComplete. The engine comes from
 * SegmentEventStorageEngineFactory with one local tier, built on StorageProperties through
 * FileSegmentPropertiesAdapter.
 */
package io.obrelia.axonserver.eventstore.disruptor.engine;

import io.obrelia.axonserver.enterprise.event.FileSegmentPropertiesAdapter;
import io.obrelia.axonserver.eventstore.api.Event;
import io.obrelia.axonserver.eventstore.api.RegularSequence;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.api.SequencedEvent;
import io.obrelia.axonserver.eventstore.api.TransactionSubscriber;
import io.obrelia.axonserver.eventstore.disruptor.FileSegmentProperties;
import io.obrelia.axonserver.localstorage.file.StorageProperties;

import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Reading the stored transactions of a context's segment files: a reader that reaches the head is completed.
 */
class SegmentBasedEventStorageEngineTest {

    @TempDir
    Path folder;

    @Test
    void transactionsCompleteAtTheHead() {
        StorageProperties storageProperties = new StorageProperties();
        // Segments of 1 MiB.
        storageProperties.setSegmentSize(1024 * 1024);
        FileSegmentProperties properties = new FileSegmentPropertiesAdapter(storageProperties, folder.toString());
        SegmentBasedEventStorageEngine engine = new SegmentEventStorageEngineFactory(
                "default", List.of(new TierDefinition.LocalStorageTierDefinition(0, null, properties)),
                Duration.ofMinutes(5), 0).createEngine();
        // Appends at sequences 0 and 1, the values the reader is expected to return.
        engine.appendFrom(RegularSequence.seq(0), List.of(event("a")));
        engine.appendFrom(RegularSequence.seq(1), List.of(event("b")));

        List<Long> read = new ArrayList<>();
        AtomicBoolean completed = new AtomicBoolean();
        // The range runs from 0 to Sequence.maxValue(), and request(10) asks for more than the two
        // transactions stored, so onComplete has to come from reaching the head, not from the end
        // of the range or the demand.
        engine.transactions(new TransactionSubscriber() {
            @Override
            public void onNext(List<SequencedEvent> transaction) {
                transaction.forEach(e -> read.add(e.sequence().value()));
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onComplete() {
                completed.set(true);
            }
        }, RegularSequence.seq(0), Sequence.maxValue()).request(10);
        // The assertions come after stop and read a plain ArrayList and AtomicBoolean that the
        // subscriber filled.
        engine.stop();

        assertEquals(List.of(0L, 1L), read);
        assertTrue(completed.get());
    }

    private static Event event(String name) {
        // The id is the name itself; version "1", payload the name's bytes, no metadata.
        return new Event.SimpleEvent(name, System.currentTimeMillis(), name, "1", name.getBytes(), Map.of());
    }
}
