/*
 * Wraps a snapshot store with a read-write lock. Every call except cancelBackup runs under the
 * shared read lock, so those calls proceed concurrently with each other, while close takes the
 * exclusive write lock. Close therefore waits until all calls in progress have returned, and calls
 * that start while close runs wait until it has finished.
 */
package io.obrelia.axonserver.snapshotstore.rocksdb.impl;

import io.obrelia.axonserver.backup.BackupRequest;
import io.obrelia.axonserver.snapshotstore.api.CloseableIterator;
import io.obrelia.axonserver.snapshotstore.api.SnapshotEntry;
import io.obrelia.axonserver.snapshotstore.api.SnapshotStore;
import io.obrelia.axonserver.snapshotstore.api.Subscriber;
import io.obrelia.axonserver.snapshotstore.api.Subscription;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.Supplier;

/**
 * Lets the calls on a snapshot store run side by side, but closes it only once none is running, and none after.
 */
public class LockingSnapshotStore implements SnapshotStore {

    private final SnapshotStore delegate;
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public LockingSnapshotStore(SnapshotStore delegate) {
        this.delegate = delegate;
    }

    /**
     * The lock covers only the delegate's method call itself; a returned future, subscription or
     * iterator may still be in use after the lock is released.
     */
    private <T> T shared(Supplier<T> call) {
        Lock readLock = lock.readLock();
        readLock.lock();
        try {
            return call.get();
        } finally {
            readLock.unlock();
        }
    }

    @Override
    public CompletableFuture<Void> add(SnapshotEntry snapshot, boolean overwriteExisting) {
        return shared(() -> delegate.add(snapshot, overwriteExisting));
    }

    @Override
    public Subscription list(Subscriber<SnapshotEntry> subscriber, byte[] key, long fromSequence, long toSequence) {
        return shared(() -> delegate.list(subscriber, key, fromSequence, toSequence));
    }

    @Override
    public CompletableFuture<Void> delete(byte[] key, long sequence) {
        return shared(() -> delegate.delete(key, sequence));
    }

    @Override
    public Optional<SnapshotEntry> getLast(byte[] key) {
        return shared(() -> delegate.getLast(key));
    }

    @Override
    public CloseableIterator<SnapshotEntry> entries() {
        return shared(delegate::entries);
    }

    @Override
    public void performBackup(BackupRequest backupRequest) {
        shared(() -> {
            delegate.performBackup(backupRequest);
            return null;
        });
    }

    @Override
    public void cancelBackup(String backupId) {
        // No lock is taken, so a backup can be cancelled while performBackup holds the read lock
        // or while close holds the write lock.
        delegate.cancelBackup(backupId);
    }

    @Override
    public void close(boolean deleteData) {
        // A thread that already holds the read lock, for example from inside a delegated call,
        // cannot take the write lock here and would wait forever.
        Lock writeLock = lock.writeLock();
        writeLock.lock();
        try {
            delegate.close(deleteData);
        } finally {
            writeLock.unlock();
        }
    }
}
