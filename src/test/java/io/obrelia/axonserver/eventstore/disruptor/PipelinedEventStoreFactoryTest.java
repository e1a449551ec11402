/*
 * Builds a context's event store with PipelinedEventStoreFactory over a temporary folder and
 * drives it through appendEvent, head, tail and events. openStore assembles the store on segment
 * files and RocksDB under one "default" folder. The first test calls it again on the same folder,
 * so the second store has to rebuild its state from what the first one wrote. The append helpers
 * wrap a named, tagged event in a Transaction and block on the returned future. source subscribes
 * with one criterion from sequence 0 to the current head and blocks until onComplete.
 */
package io.obrelia.axonserver.eventstore.disruptor;

import io.obrelia.axonserver.eventstore.api.ConsistencyCondition;
import io.obrelia.axonserver.eventstore.api.ConsistencyConditionException;
import io.obrelia.axonserver.eventstore.api.Criterion;
import io.obrelia.axonserver.eventstore.api.Event;
import io.obrelia.axonserver.eventstore.api.EventStore;
import io.obrelia.axonserver.eventstore.api.EventSubscriber;
import io.obrelia.axonserver.eventstore.api.Label;
import io.obrelia.axonserver.eventstore.api.LabelAction;
import io.obrelia.axonserver.eventstore.api.LabeledEvent;
import io.obrelia.axonserver.eventstore.api.RegularSequence;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.api.SequencedEvent;
import io.obrelia.axonserver.eventstore.api.Transaction;
import io.obrelia.axonserver.eventstore.disruptor.engine.TierDefinition;
import io.obrelia.axonserver.eventstore.disruptor.pipeline.PipelineConfiguration;
import io.obrelia.axonserver.eventstore.disruptor.pipeline.PipelineMode;
import io.micrometer.core.instrument.simple.SimpleMeterRegistry;

import java.io.File;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.stream.LongStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/**
 * A context's DCB event store assembled as the server does, on segment files and RocksDB in a
 * temporary folder: appends under a consistency condition (a conflicting one refused), head and tail, and sourcing
 * the events of a tag, from the live updates and, after reopening, from the files.
 */
class PipelinedEventStoreFactoryTest {

    /**
     * A fresh folder for each test, so sequences always start at 0.
     */
    @TempDir
    Path folder;
    /**
     * Replaced by the reopened store in the first test; stopStore acts on whichever instance the
     * field holds last.
     */
    private EventStore store;

    @BeforeEach
    void createStore() throws Exception {
        store = openStore();
    }

    /**
     * Every call resolves the same "default" folder, so a call made after stopping reads back the
     * segment files and RocksDB data the first store wrote.
     */
    private EventStore openStore() throws Exception {
        String primary = folder.resolve("default").toString();
        FileSegmentProperties properties = new FileSegmentProperties() {
            @Override
            public String getPrimaryStorage() {
                return primary;
            }

            // The version argument is ignored and the base is zero-padded to 20 digits, so base 0
            // gives "00000000000000000000.pos", and the events file below shares that name with
            // ".events".
            @Override
            public File posIndex(long base, int version) {
                return new File(primary, String.format("%020d.pos", base));
            }

            @Override
            public File eventFile(long base, int version) {
                return new File(primary, String.format("%020d.events", base));
            }

            @Override
            public Duration getSegmentSealingBlockDuration() {
                return Duration.ofSeconds(1);
            }

            @Override
            public int getMaximumNumberOfPendingSegmentSeals() {
                return 1;
            }

            @Override
            public int getSegmentSize() {
                // Segments of 1 MiB (1,048,576 bytes).
                return 1024 * 1024;
            }
        };
        // One local tier at level 0 over the same properties; RocksDB lives in the same primary
        // folder as the segment files.
        return PipelinedEventStoreFactory.create(properties,
                                                  List.of(new TierDefinition.LocalStorageTierDefinition(0, null,
                                                                                                        properties)),
                                                  new SimpleMeterRegistry(),
                                                  new ReplicationGroupName("default"),
                                                  new ContextName("default"),
                                                  0,
                                                  0,
                                                  new PipelineConfiguration(PipelineMode.DISRUPTOR, 32),
                                                  new RocksDBWRapper(primary, "default"),
                                                  Duration.ofMinutes(5));
    }

    @AfterEach
    void stopStore() {
        // The returned future is not awaited here; the first test waits on it itself before
        // reopening.
        store.stop(true);
    }

    @Test
    void appendUnderConsistencyConditionAndSourceByTag() throws Exception {
        // The first two appends carry no condition and get sequences 0 and 1.
        assertEquals(RegularSequence.seq(0), append("CourseCreated", tag("course", "math"), null));
        assertEquals(RegularSequence.seq(1), append("CourseCreated", tag("course", "art"), null));

        // A condition on course=math with marker 0 is refused, since the math event sits at
        // sequence 0 itself; the future completes exceptionally, so get wraps the
        // ConsistencyConditionException in an ExecutionException.
        ExecutionException refused = assertThrows(ExecutionException.class, () -> append(
                "CourseRenamed", tag("course", "math"), condition(RegularSequence.seq(0), tag("course", "math"))));
        assertInstanceOf(ConsistencyConditionException.class, refused.getCause());

        // With marker 1 the only event at or after it is the art event, which does not match, so
        // the append goes through and takes sequence 2; the refused append took no sequence.
        assertEquals(RegularSequence.seq(2), append("CourseRenamed", tag("course", "math"),
                                                    condition(RegularSequence.seq(1), tag("course", "math"))));
        // After the third event the head is 3, one past the last stored sequence, while the tail
        // stays at the first, 0.
        assertEquals(RegularSequence.seq(3), store.head());
        assertEquals(RegularSequence.seq(0), store.tail());

        // The math criterion picks sequences 0 and 2 and skips the art event at 1.
        List<SequencedEvent> math = source(Criterion.of(tag("course", "math")));
        assertEquals(List.of(0L, 2L), math.stream().map(e -> e.sequence().value()).toList());
        assertEquals("CourseRenamed", math.get(1).event().name());

        // Stopping is awaited, for up to 10 seconds, before a second store opens the same folder.
        store.stop(true).get(10, TimeUnit.SECONDS);
        store = openStore();
        // The reopened store still reports head 3 and finds the art event at sequence 1.
        assertEquals(RegularSequence.seq(3), store.head());
        assertEquals(List.of(1L), source(Criterion.of(tag("course", "art"))).stream()
                                                                             .map(e -> e.sequence().value())
                                                                             .toList());
    }

    @Test
    void sourcingGoesOnPastABatchOfFiveHundredEvents() throws Exception {
        // One transaction of 600 copies of the same event, each given its own sequence, 0 to 599.
        append("CourseCreated", tag("course", "math"), null, 600);
        // All 600 must arrive in order; source requests 1000, enough for every one of them in a
        // single request.
        assertEquals(LongStream.range(0, 600).boxed().toList(),
                     source(Criterion.of(tag("course", "math"))).stream().map(e -> e.sequence().value()).toList());
    }

    private Sequence append(String name, LabelAction tag, ConsistencyCondition condition) throws Exception {
        return append(name, tag, condition, 1);
    }

    /**
     * The event id joins the name and System.nanoTime(), so successive calls make different ids;
     * the payload is the name's bytes in the platform charset.
     */
    private Sequence append(String name, LabelAction tag, ConsistencyCondition condition, int count)
            throws Exception {
        Event event = new Event.SimpleEvent(name + "-" + System.nanoTime(), System.currentTimeMillis(), name, "1",
                                            name.getBytes(), Map.of());
        Transaction transaction = new Transaction() {
            @Override
            public List<LabeledEvent> labeledEvents() {
                // Collections.nCopies repeats one LabeledEvent instance count times; with count 1
                // the transaction holds a single event.
                return Collections.nCopies(count, new LabeledEvent.SimpleLabeledEvent(event, List.of(tag)));
            }

            @Override
            public void markAccepted(Sequence lastSequence) {
            }
        };
        // Blocks for up to 10 seconds; a refused condition or a timeout surfaces as an exception
        // from get.
        return store.appendEvent(transaction, condition).get(10, TimeUnit.SECONDS);
    }

    /**
     * Returns only after onComplete; events may arrive on another thread, hence the
     * CopyOnWriteArrayList.
     */
    private List<SequencedEvent> source(Criterion criterion) throws Exception {
        List<SequencedEvent> events = new CopyOnWriteArrayList<>();
        CompletableFuture<Void> done = new CompletableFuture<>();
        // The range runs from sequence 0 to the head read at call time, and request(1000) asks for
        // up to 1000 events at once.
        store.events(new EventSubscriber() {
            @Override
            public void onEvent(SequencedEvent event) {
                events.add(event);
            }

            @Override
            public void onError(Throwable t) {
                // An error fails done, so the get below throws ExecutionException and the test
                // fails instead of returning a partial list.
                done.completeExceptionally(t);
            }

            @Override
            public void onComplete() {
                done.complete(null);
            }
        }, Set.of(criterion), RegularSequence.seq(0), store.head()).request(1000);
        // Without onComplete within 10 seconds, get throws TimeoutException.
        done.get(10, TimeUnit.SECONDS);
        return events;
    }

    private static LabelAction tag(String key, String value) {
        // The result serves both as an event's tag and, as a Label, as the label passed to
        // condition.
        return new LabelAction.SimpleLabelAction(key.getBytes(), value.getBytes());
    }

    /**
     * Holds one criterion on one label; per the first test, an event matching it at or after the
     * marker makes the append fail.
     */
    private static ConsistencyCondition condition(Sequence marker, Label label) {
        return new ConsistencyCondition() {
            @Override
            public Set<Criterion> criteria() {
                return Set.of(Criterion.of(label));
            }

            @Override
            public Sequence consistencyMarker() {
                return marker;
            }
        };
    }
}
