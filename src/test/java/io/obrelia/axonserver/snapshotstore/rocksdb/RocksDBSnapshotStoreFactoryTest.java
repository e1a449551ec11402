/*
 * Exercises a RocksDB snapshot store created inside a JUnit temporary folder. It adds three
 * snapshots under two keys, reads the last snapshot of a key, lists one key's sequences through a
 * subscriber, and then deletes by sequence. Every asynchronous call is waited on for up to 5
 * seconds, so the next step sees its effect. The store is closed in the finally block, so it is
 * released even when an assertion fails.
 */
package io.obrelia.axonserver.snapshotstore.rocksdb;

import io.obrelia.axonserver.snapshotstore.api.SnapshotEntry;
import io.obrelia.axonserver.snapshotstore.api.SnapshotStore;
import io.obrelia.axonserver.snapshotstore.api.Subscriber;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/**
 * DCB snapshots are added, the last one read, listed by sequence range and deleted below a sequence, in a
 * RocksDB snapshot store on a temporary folder.
 */
class RocksDBSnapshotStoreFactoryTest {

    @TempDir
    Path folder;

    @Test
    void addGetLastListAndDelete() throws Exception {
        SnapshotStore store = RocksDBSnapshotStoreFactory.createSnapshotStore(folder.toString(), "default");
        try {
            byte[] key = "order-1".getBytes();
            // Key "order-1" gets sequences 3 and 7 and "order-2" gets 9, so reads of one key must
            // not see the other key's entry.
            store.add(new SnapshotEntry(key, 3, "v3".getBytes()), false).get(5, TimeUnit.SECONDS);
            store.add(new SnapshotEntry(key, 7, "v7".getBytes()), false).get(5, TimeUnit.SECONDS);
            store.add(new SnapshotEntry("order-2".getBytes(), 9, "other".getBytes()), false).get(5, TimeUnit.SECONDS);

            // getLast picks the highest sequence, 7. The comparison only passes if SnapshotEntry
            // equality compares byte contents, because fresh arrays are built here.
            assertEquals(new SnapshotEntry(key, 7, "v7".getBytes()), store.getLast(key).orElseThrow());
            // Listing returns the newest entry first: 7, then 3.
            assertEquals(List.of(7L, 3L), sequences(store, key));

            // Deleting with sequence 7 removes the entries below 7, which leaves only 7 and does
            // not touch "order-2".
            store.delete(key, 7).get(5, TimeUnit.SECONDS);
            assertEquals(List.of(7L), sequences(store, key));
            assertEquals(9L, store.getLast("order-2".getBytes()).orElseThrow().sequence());
        } finally {
            store.close(false);
        }
    }

    /**
     * Gathers the sequences that the store lists for one key in the range 0 to 100, blocking until
     * the subscriber completes or fails.
     */
    private static List<Long> sequences(SnapshotStore store, byte[] key) throws Exception {
        // A thread-safe list, because onNext may be called from a thread other than the test's.
        List<Long> sequences = new CopyOnWriteArrayList<>();
        CompletableFuture<Void> done = new CompletableFuture<>();
        store.list(new Subscriber<>() {
            @Override
            public void onNext(SnapshotEntry item) {
                sequences.add(item.sequence());
            }

            @Override
            public void onError(Throwable throwable) {
                done.completeExceptionally(throwable);
            }

            @Override
            public void onComplete() {
                done.complete(null);
            }
        }, key, 0, 100).request(10);
        // An error passed to onError is rethrown here wrapped in an ExecutionException, and a
        // stream that never completes fails the test with a TimeoutException.
        done.get(5, TimeUnit.SECONDS);
        return sequences;
    }
}
