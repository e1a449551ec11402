/*
 * Builds jump-skip index managers for the default context in a temporary folder and checks three
 * lookups. A read-only manager with no segments of its own answers from its next manager. A
 * primary manager still finds an aggregate's earlier entry while a newer segment is half
 * completed. A primary manager reads a closed segment's index again after it has been rewritten.
 * Each test starts from a primary manager whose closed segment 0 holds one entry of order-1 at
 * position 7.
 */
package io.obrelia.axonserver.enterprise.storage.file.xref;

import io.obrelia.axonserver.localstorage.EventType;
import io.obrelia.axonserver.localstorage.file.FileVersion;
import io.obrelia.axonserver.localstorage.file.IndexEntry;
import io.obrelia.axonserver.localstorage.file.StorageProperties;
import io.obrelia.axonserver.metric.MeterFactory;
import io.micrometer.core.instrument.simple.SimpleMeterRegistry;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Lookups of the jump-skip index managers that go from one segment to the segment of the aggregate's previous token.
 */
class PrimaryJumpSkipIndexManagerTest {

    @TempDir
    File folder;

    /**
     * Shared by the managers through suppliers; the rewrite test also uses them to locate segment
     * 0's data file.
     */
    private final StorageProperties properties = new StorageProperties();
    private final MeterFactory meterFactory = new MeterFactory(new SimpleMeterRegistry());

    /**
     * Creates the directory before init. It then adds order-1 at position 7 to active segment 0
     * and completes version 0 of that segment, so segment 0 is closed when the manager is
     * returned. The last constructor argument supplies no next manager.
     */
    private PrimaryJumpSkipIndexManager primaryWithClosedSegmentZero(String directory) {
        PrimaryJumpSkipIndexManager primary = new PrimaryJumpSkipIndexManager("default", () -> properties,
                                                                              new File(folder, directory).getPath(),
                                                                              EventType.EVENT, meterFactory,
                                                                              () -> null);
        new File(folder, directory).mkdirs();
        primary.init();
        primary.addToActiveSegment(0, "order-1", new IndexEntry(0, 7, 0));
        primary.complete(new FileVersion(0, 0));
        return primary;
    }

    @Test
    void managerWithoutSegmentsHandsTheLookupToTheNextManager() {
        PrimaryJumpSkipIndexManager lower = primaryWithClosedSegmentZero("lower");
        // A read-only manager on the parent folder with lower as its next manager; its own folder
        // holds only the subdirectories the tests create.
        ReadOnlyJumpSkipIndexManager empty = new ReadOnlyJumpSkipIndexManager("default", () -> properties,
                                                                              folder.getPath(), EventType.EVENT,
                                                                              meterFactory, () -> lower);
        empty.init();
        // The lookup reaches lower's segment 0 and returns position 7, and
        // lastIndexEntriesFromClosedSegments likewise lands on file version 0 of segment 0.
        assertEquals(List.of(7), empty.lookupAggregateInClosedSegments("order-1", 0, Long.MAX_VALUE, Long.MAX_VALUE,
                                                                       0, 5).get(new FileVersion(0, 0)).positions());
        assertEquals(new FileVersion(0, 0), empty.lastIndexEntriesFromClosedSegments("order-1", 1, 5).fileVersion());
    }

    @Test
    void lookupReachesATokenOfTheSegmentThatIsBeingCompleted() {
        PrimaryJumpSkipIndexManager primary = primaryWithClosedSegmentZero("primary");
        // Adds an entry for order-1 to active segment 10, which the next step indexes without
        // registering.
        primary.addToActiveSegment(10, "order-1", new IndexEntry(1, 9, 10));
        // the first step of complete: the global index points into segment 10 before the segment is registered
        primary.updateIndexes(new FileVersion(10, 0), primary.activeEntries.get(10L));
        // Even with segment 10 only half completed, the lookup for order-1 must still resolve to
        // segment 0.
        assertEquals(new FileVersion(0, 0), primary.lastIndexEntries("order-1", 1).fileVersion());
    }

    @Test
    void rewrittenIndexOfAnOpenedSegmentIsReadAnew() throws IOException {
        PrimaryJumpSkipIndexManager primary = primaryWithClosedSegmentZero("rewrite");
        // createNewFile returns true only if segment 0's data file did not exist before, so the
        // assertion confirms it was just created.
        assertTrue(properties.dataFile(new File(folder, "rewrite").getPath(), new FileVersion(0, 0)).createNewFile());
        // This first lookup opens the index of segment 0 and returns position 7.
        assertEquals(List.of(7), primary.lookupAggregateInClosedSegments("order-1", 0, Long.MAX_VALUE, Long.MAX_VALUE,
                                                                         0, 5).get(new FileVersion(0, 0)).positions());
        // Writes a new index for the same file version with order-1 at position 8. The next lookup
        // must return 8, which it can only do if the index it opened earlier is read again.
        primary.createIndex(new FileVersion(0, 0), Map.of("order-1", List.of(new IndexEntry(0, 8, 0))));
        assertEquals(List.of(8), primary.lookupAggregateInClosedSegments("order-1", 0, Long.MAX_VALUE, Long.MAX_VALUE,
                                                                         0, 5).get(new FileVersion(0, 0)).positions());
    }
}
