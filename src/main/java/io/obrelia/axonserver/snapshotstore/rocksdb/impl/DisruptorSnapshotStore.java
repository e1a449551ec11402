/*
 * Acts as the snapshot store front end: reads go straight to the Reader, backups go to
 * StorageOperations, and writes (add and delete) are queued as actions on a Disruptor ring buffer
 * and answered with a CompletableFuture. Arguments are checked before anything is queued, so bad
 * input gives a failed future or an ErrorSubscription instead of a thrown exception. After close
 * has run, the shared closed flag makes each later write fail at once, while reads and backups are
 * not checked against it.
 */
package io.obrelia.axonserver.snapshotstore.rocksdb.impl;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lmax.disruptor.RingBuffer;
import com.lmax.disruptor.dsl.Disruptor;

import io.obrelia.axonserver.backup.BackupRequest;
import io.obrelia.axonserver.snapshotstore.api.CloseableIterator;
import io.obrelia.axonserver.snapshotstore.api.SnapshotEntry;
import io.obrelia.axonserver.snapshotstore.api.SnapshotStore;
import io.obrelia.axonserver.snapshotstore.api.Subscriber;
import io.obrelia.axonserver.snapshotstore.api.Subscription;
import io.obrelia.axonserver.snapshotstore.rocksdb.DiskUtils;
import io.obrelia.axonserver.snapshotstore.rocksdb.SnapshotWriteHandler;
import io.obrelia.axonserver.snapshotstore.rocksdb.StorageOperations;
import io.obrelia.axonserver.snapshotstore.rocksdb.reader.Reader;
import io.obrelia.axonserver.snapshotstore.rocksdb.util.SnapshotFlags;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DisruptorSnapshotStore implements SnapshotStore {

    private static final Logger logger = LoggerFactory.getLogger(DisruptorSnapshotStore.class);

    /**
     * Set only by close; submit reads it to refuse writes once the store is closed.
     */
    private final AtomicBoolean closed = new AtomicBoolean();
    private final Disruptor<SnapshotWriteHandler.SnapshotAction> disruptor;
    /**
     * Receives the deleteData flag from close, at most once per store.
     */
    private final Consumer<Boolean> closeListener;
    private final Reader reader;
    private final StorageOperations storage;


    public DisruptorSnapshotStore(StorageOperations storage,
                                  Disruptor<SnapshotWriteHandler.SnapshotAction> disruptor,
                                  Reader reader,
                                  Consumer<Boolean> closeListener) {
        this.disruptor = disruptor;
        this.reader = reader;
        this.closeListener = closeListener;
        this.storage = storage;
    }

    @Override
    public void close(boolean deleteData) {
        // compareAndSet lets only the first of repeated or concurrent close calls notify the
        // listener.
        if (closed.compareAndSet(false, true)) {
            closeListener.accept(deleteData);
        }
    }

    @Override
    public void performBackup(BackupRequest backupRequest) {
        logger.info(SnapshotFlags.F(""));
        storage.performBackup(backupRequest);
    }

    @Override
    public void cancelBackup(String backupId) {
        storage.cancelBackup(backupId);
    }

    @Override
    public Optional<SnapshotEntry> getLast(byte[] key) {
        try {
            return reader.getLast(key);
        } catch (InvalidProtocolBufferException e) {
            return Optional.empty();
        }
    }

    @Override
    public Subscription list(Subscriber<SnapshotEntry> subscriber, byte[] key, long from, long to) {
        // Bounds are checked in order: negative from, negative to, then a range where from is not
        // strictly below to, so from=5, to=5 is rejected. Each failure is handed to the subscriber
        // on its first request.
        if (from < 0 ){
            return new ErrorSubscription(subscriber, new IllegalArgumentException(SnapshotFlags.F("")));
        }

        if (to < 0) {
            return new ErrorSubscription(subscriber, new IllegalArgumentException(DiskUtils.F("")));
        }

        if (from >= to){
            return new ErrorSubscription(subscriber, new IllegalArgumentException(SnapshotFlags.F("")));
        }

        // An IllegalStateException from the reader also becomes an ErrorSubscription; other
        // exceptions propagate to the caller.
        try {

            CloseableIterator<SnapshotEntry> iterator = reader.list(key, from, to);
            return new IteratorSubscription<>(iterator, subscriber);
        } catch (IllegalStateException e) {
            return new ErrorSubscription(subscriber, e);
        }

    }

    /**
     * Claims the next ring-buffer slot, stores the action and a new future in it, then publishes
     * the slot. set must come before publish, or a consumer could read a half-filled slot, and
     * every claimed sequence must be published, or consumers stall at the gap. ringBuffer.next()
     * waits while the buffer is full. This method never completes the returned future itself; it
     * only travels with the action.
     */
    private CompletableFuture<Void> submit(SnapshotWriteHandler.ModificationAction action) {
        if ( closed.get()) return CompletableFuture.failedFuture(new IllegalStateException(DiskUtils.F("")));
        CompletableFuture<Void> actionResult = new CompletableFuture<>();
        RingBuffer<SnapshotWriteHandler.SnapshotAction> ringBuffer = disruptor.getRingBuffer();
        long sequence = ringBuffer.next();
        ringBuffer.get(sequence).set(action, actionResult);
        ringBuffer.publish(sequence);
        return actionResult;
    }

    @Override
    public CompletableFuture<Void> delete(byte[] key, long sequence) {
        // Negative sequences fail here, before submit looks at the closed flag.
        if ( sequence < 0 ) {
            return CompletableFuture.failedFuture(new IllegalArgumentException(SnapshotFlags.F("")));
        }
        return submit(new SnapshotWriteHandler.DeleteSnapshots(key, sequence));
    }

    @Override
    public CompletableFuture<Void> add(SnapshotEntry entry, boolean force) {
        // Same rule as delete: a negative sequence yields a failed future and nothing is queued.
        if ( entry.sequence() < 0 ) {
            return CompletableFuture.failedFuture(new IllegalArgumentException(DiskUtils.F("")));
        }
        SnapshotWriteHandler.AddSnapshot action = new SnapshotWriteHandler.AddSnapshot(entry, force);
        return submit(action);
    }

    @Override
    public CloseableIterator<SnapshotEntry> entries() {
        return reader.entries();
    }
}
