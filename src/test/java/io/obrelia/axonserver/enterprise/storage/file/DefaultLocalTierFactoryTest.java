/*
 * Builds the primary event engine of context default through DefaultLocalTierFactory with a
 * segment size of 200 in a temporary folder, so a few dozen events fill several segments. open
 * assembles the factory's collaborators, mostly mocks, and initialises the engine; a second call
 * on the same folder opens an engine over the files written before. sequences reads one
 * aggregate's events through processEventsPerAggregate, and the tests compare the result with what
 * was stored, both in the live engine and after a reopen.
 */
package io.obrelia.axonserver.enterprise.storage.file;

import io.obrelia.axonserver.config.FileSystemMonitor;
import io.obrelia.axonserver.configuration.runtime.Contexts;
import io.obrelia.axonserver.enterprise.replication.group.ReplicationGroupController;
import io.obrelia.axonserver.enterprise.storage.multitier.MultiTierInformationProvider;
import io.obrelia.axonserver.grpc.event.Event;
import io.obrelia.axonserver.localstorage.EventStorageEngine;
import io.obrelia.axonserver.localstorage.EventStoreLockProvider;
import io.obrelia.axonserver.localstorage.EventType;
import io.obrelia.axonserver.localstorage.EventTypeContext;
import io.obrelia.axonserver.localstorage.SerializedEvent;
import io.obrelia.axonserver.localstorage.StorageResolver;
import io.obrelia.axonserver.localstorage.file.EmbeddedDBProperties;
import io.obrelia.axonserver.localstorage.file.EmbeddedDBPropertiesProvider;
import io.obrelia.axonserver.localstorage.file.FileEventStorageEngine;
import io.obrelia.axonserver.localstorage.file.multitier.LowerTierAggregateSequenceNumberResolver;
import io.obrelia.axonserver.metric.MeterFactory;
import io.micrometer.core.instrument.simple.SimpleMeterRegistry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.stream.LongStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.awaitility.Awaitility.await;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;

/**
 * The default local tier makes a context's primary engine on the default (jump-skip) index: events stored over
 * several segments are read back per aggregate, also after the engine opens again from its files; the segments that
 * the engine completes are read through the read-only tier.
 */
class DefaultLocalTierFactoryTest {

    /**
     * Normal events of the default context; both tests store under this key.
     */
    private static final EventTypeContext EVENTS = new EventTypeContext("default", EventType.EVENT);

    @TempDir
    File folder;

    /**
     * Shared by every engine a test opens, so the file-open counter in the second test counts
     * reads from any of them.
     */
    private final SimpleMeterRegistry registry = new SimpleMeterRegistry();

    private FileEventStorageEngine open() {
        EmbeddedDBProperties properties = new EmbeddedDBProperties();
        properties.getEvent().setStorage(folder.getPath());
        properties.getEvent().setSegmentSize(200);
        properties.getEvent().setMemoryMappedSegments(0); // the mapped reads' file mode is a wiped string
        EmbeddedDBPropertiesProvider propertiesProvider = new EmbeddedDBPropertiesProvider(properties,
                                                                                           mock(Contexts.class));
        MeterFactory meterFactory = new MeterFactory(registry);
        // The multi-tier information provider is a mock, so its methods return Mockito defaults;
        // the lambda passed second returns null for every context and meta data.
        DefaultLocalTierFactory factory = new DefaultLocalTierFactory(
                propertiesProvider, (context, metaData) -> null, mock(MultiTierInformationProvider.class),
                meterFactory, new FileSystemMonitor(),
                new IndexManagerRegistry(propertiesProvider, meterFactory,
                                         new LowerTierAggregateSequenceNumberResolver(null)),
                new EventStoreLockProvider());
        // The engine is initialised before it is returned, so callers can store and read at once.
        FileEventStorageEngine engine = factory.createPrimary(EVENTS, new StorageResolver(
                mock(ReplicationGroupController.class), propertiesProvider, null), mock(LocalTierManager.class));
        engine.init(true);
        return engine;
    }

    /**
     * The message identifier joins aggregate and sequence, for example order-1-3, so every event
     * is distinct.
     */
    private static Event event(String aggregateId, long sequence) {
        return Event.newBuilder().setAggregateIdentifier(aggregateId).setAggregateSequenceNumber(sequence)
                    .setAggregateType("Order").setMessageIdentifier(aggregateId + "-" + sequence).build();
    }

    /**
     * Collects aggregate sequence numbers in the order the engine delivers them, from first up to
     * Long.MAX_VALUE.
     */
    private static List<Long> sequences(EventStorageEngine engine, String aggregateId, long first) {
        List<Long> sequences = new ArrayList<>();
        engine.processEventsPerAggregate(aggregateId, first, Long.MAX_VALUE, 0,
                                         e -> sequences.add(e.getAggregateSequenceNumber()));
        return sequences;
    }

    @Test
    void storesEventsOverSegmentsAndReadsThemBackPerAggregateAfterReopening() {
        FileEventStorageEngine engine = open();
        // Twenty batches of two events, one per aggregate, make 40 events, enough to close more
        // than two segments.
        for (long sequence = 0; sequence < 20; sequence++) {
            engine.store(List.of(event("order-1", sequence), event("order-2", sequence)));
        }
        List<Long> expected = new ArrayList<>();
        for (long sequence = 0; sequence < 20; sequence++) {
            expected.add(sequence);
        }
        assertTrue(engine.closedSegments().size() > 2, "the events span several segments");
        assertEquals(expected, sequences(engine, "order-1", 0));
        assertEquals(Optional.of(19L), engine.getLastSequenceNumber("order-2"));
        // Closed before a second engine is opened on the same folder.
        engine.close(false);

        FileEventStorageEngine reopened = open();
        assertEquals(expected, sequences(reopened, "order-2", 0));
        // Reading order-1 from 15 returns only 15 to 19, the last five entries of the expected
        // list.
        assertEquals(expected.subList(15, 20), sequences(reopened, "order-1", 15));
        reopened.store(List.of(event("order-1", 20)));
        assertEquals(Optional.of(20L), reopened.getLastEvent("order-1", 0, Long.MAX_VALUE)
                                               .map(SerializedEvent::getAggregateSequenceNumber));
        // 40 events were stored before the reopen and one after, so the 41st event has token 40
        // and tokens count from 0.
        assertEquals(40, reopened.getLastToken());
        reopened.close(true);
    }

    @Test
    void readsTheSegmentsThatItCompletesThroughTheReadOnlyTier() {
        FileEventStorageEngine engine = open();
        // Only order-1 this time, one event per store call, 20 events in all.
        List<Long> expected = LongStream.range(0, 20).boxed().toList();
        expected.forEach(sequence -> engine.store(List.of(event("order-1", sequence))));
        assertTrue(engine.closedSegments().size() > 1, "the events span several segments");
        // Retried for up to 10 seconds because the read-only tier may take over completed segments
        // after store has returned. The file-open counter shows that some reads came from that
        // tier's files.
        await().atMost(10, TimeUnit.SECONDS).untilAsserted(() -> {
            assertEquals(expected, sequences(engine, "order-1", 0));
            assertTrue(registry.get("axon.file.open").counter().count() > 0, "read from the tier's files");
        });
        engine.close(true);
    }
}
