/*
 * Lazily walks entries backwards from the maximum sequence of endKey down to the lower bound
 * startKey, yielding them as SnapshotEntry values. The first hasNext or next call opens the
 * RocksDB iterator and reads one entry ahead into nextEntry. Each later next returns that entry
 * and reads the following one, so hasNext only checks whether the lookahead is null. close
 * releases the iterator, read options and bound slice, which the caller must do once finished.
 */
package io.obrelia.axonserver.snapshotstore.rocksdb.impl.allInOne;

import io.obrelia.axonserver.snapshotstore.api.CloseableIterator;
import io.obrelia.axonserver.snapshotstore.api.SnapshotEntry;
import io.obrelia.axonserver.snapshotstore.rocksdb.DiskUtils;
import io.obrelia.axonserver.snapshotstore.rocksdb.KeySequenceKey;
import io.obrelia.axonserver.snapshotstore.rocksdb.impl.RocksDBWrapper;
import io.obrelia.axonserver.snapshotstore.rocksdb.util.SnapshotFlags;

import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.rocksdb.ReadOptions;
import org.rocksdb.Slice;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SnapshotEntryCloseableIterator implements CloseableIterator<SnapshotEntry> {

    private static final Logger log = LoggerFactory.getLogger(SnapshotEntryCloseableIterator.class);

    private final RocksDBWrapper wrapper;
    private final KeySequenceKey startKey;
    private final KeySequenceKey endKey;
    private final boolean exact;
    /**
     * started picks the single thread that runs initialize; initialized tells other callers when
     * the lookahead is ready.
     */
    private final AtomicBoolean initialized = new AtomicBoolean();
    private final AtomicBoolean started = new AtomicBoolean();
    private final AtomicReference<ReadOptions> readOptions = new AtomicReference<>();
    private final AtomicReference<Slice> lowerBound = new AtomicReference<>();
    private final AtomicReference<RocksDBWrapper.WrappedRocksIterator> iterator = new AtomicReference<>();
    /**
     * lastKey is the most recent key seen with the enabled flag set; findNext compares each key
     * against it.
     */
    private final AtomicReference<KeySequenceKey> lastKey = new AtomicReference<>();
    private final AtomicReference<SnapshotEntry> nextEntry = new AtomicReference<>();

    public SnapshotEntryCloseableIterator(RocksDBWrapper wrapper, KeySequenceKey startKey, KeySequenceKey endKey) {
        this.wrapper = wrapper;
        this.startKey = startKey;
        this.endKey = endKey;
        // exact is true when both ends share a hashed key. findNext then stops at the first key
        // that does not differ from lastKey instead of skipping past it.
        this.exact = startKey.hasSameHashedKey(endKey);
    }

    @Override
    public void close() {
        // getAndSet(null) makes close safe to call twice. The iterator is closed before the read
        // options and the slice it was created with.
        RocksDBWrapper.WrappedRocksIterator openIterator = iterator.getAndSet(null);
        if (openIterator != null) {
            openIterator.close();
        }
        ReadOptions openOptions = readOptions.getAndSet(null);
        if( openOptions != null) {
            openOptions.close();
        }
        Slice openBound = lowerBound.getAndSet(null);
        if (openBound != null) {
            openBound.close();
        }
    }

    @Override
    public SnapshotEntry next() {
        ensureInitialized();
        if (nextEntry.get() == null) {
            throw new NoSuchElementException();
        }
        // Hands back the current lookahead and replaces it with the next match in the same step.
        return nextEntry.getAndSet(findNext());
    }

    @Override
    public boolean hasNext() {
        ensureInitialized();
        return nextEntry.get() != null;
    }

    private void initialize() {
        Slice lowerBound = new Slice(startKey.toBytes());
        this.lowerBound.set(lowerBound);
        ReadOptions readOptions = new ReadOptions().setIterateLowerBound(lowerBound);
        this.readOptions.set(readOptions);
        RocksDBWrapper.WrappedRocksIterator rocksIterator = wrapper.newIterator(readOptions);
        // Seeking backwards from endKey at its maximum sequence puts every stored sequence of that
        // key in reach before the walk moves towards startKey.
        rocksIterator.seekForPrev(endKey.withMaxSequence().toBytes());
        iterator.set(rocksIterator);
        nextEntry.set(findNext());
        initialized.set(true);
    }

    private SnapshotEntry findNext() {
        RocksDBWrapper.WrappedRocksIterator itr = this.iterator.get();
        while (itr.isValid()) {
            KeySequenceKey key = KeySequenceKey.fromBytes(itr.key());
            // A key that does not differ from lastKey is skipped, or ends the walk when exact.
            if (key.differsFrom(this.lastKey.get())) {
                byte[] value = itr.value();
                SnapshotFlags flags = SnapshotFlags.fromBytes(value);
                // Only enabled entries become lastKey, so disabled ones do not affect the
                // comparison for later keys.
                if (flags.isEnabled()) {
                    lastKey.set(key);
                }
                // Only sequences strictly below endKey's are returned. With an endKey sequence of
                // 5, a stored sequence 5 is stepped over, while 4 can be returned.
                if (key.getSequence() < endKey.getSequence()) {
                    // The iterator moves back before returning, so the next findNext call
                    // continues below this entry.
                    itr.prev();
                    return toEntry(value);
                }
            } else if (exact) {
                // already at the end of the requested content
                return null;
            }
            itr.prev();
        }
        return null;
    }

    private static SnapshotEntry toEntry(byte[] value) {
        // A value that does not decode gives null, which hasNext then reports as the end of
        // iteration.
        return DiskUtils.toSnapshotEntry(SnapshotFlags.withoutFlags(value))
                .orElse(null);
    }

    private void ensureInitialized() {
        // compareAndSet lets exactly one caller run initialize. Any other caller waits in the loop
        // below until initialized is set.
        if( started.compareAndSet(false, true)) {
            initialize();
        }
        while (!initialized.get()) {
            log.debug(io.obrelia.axonserver.snapshotstore.rocksdb.DiskUtils.decodeString(""));
            Thread.onSpinWait();
        }
    }
}
