/*
 * Writes five entries to an append-only store in a temporary folder, then closes it. It then
 * reopens the same files under the same name and checks that the sequence numbering and the last
 * entry are restored. Appending continues the numbering, and streaming can start in the middle of
 * the sequence.
 */
package io.obrelia.axonserver.filestorage.impl;

import io.obrelia.axonserver.filestorage.SequencedFileStoreEntry;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;

class BaseAppendOnlyFileStoreTest {

    @TempDir
    Path folder;

    @Test
    void entriesSurviveReopenAcrossSegmentsAndStreamFromASequence() {
        StorageProperties properties = new StorageProperties();
        properties.setStorage(folder.toFile());
        // Twenty is below the 40 bytes that the five 8-byte payloads take, so the entries are
        // spread over more than one segment, as the test name requires.
        properties.setSegmentSize(20);
        BaseAppendOnlyFileStore store = new BaseAppendOnlyFileStore(properties, "updates");
        store.open(false).block();
        for (int i = 0; i < 5; i++) {
            // The first byte carries the loop index, so an entry read back later can be matched to
            // the sequence it was given.
            byte[] bytes = new byte[]{(byte) i, 1, 2, 3, 4, 5, 6, 7};
            assertEquals(i, store.append(() -> bytes).block());
        }
        store.close().block();

        BaseAppendOnlyFileStore reopened = new BaseAppendOnlyFileStore(properties, "updates");
        reopened.open(true).block();
        assertEquals(4L, reopened.lastSequence().block());
        assertEquals(4, reopened.lastEntry().bytes()[0]);
        // The next append gets 5, not 0, so the next sequence is rebuilt from the files that were
        // read on reopen.
        assertEquals(5L, reopened.append(() -> new byte[]{5}).block());
        // The stream starts at sequence 3 inclusive and runs to the end, so it includes the entry
        // appended after reopening.
        List<SequencedFileStoreEntry> fromThree = reopened.stream(3).collectList().block();
        assertEquals(List.of(3L, 4L, 5L), fromThree.stream().map(SequencedFileStoreEntry::sequence).toList());
        assertEquals(3, fromThree.get(0).bytes()[0]);
    }
}
