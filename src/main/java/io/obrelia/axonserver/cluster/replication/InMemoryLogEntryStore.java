/*
 * Keeps a replication log for one group in memory, as index-ordered maps of entries and of the
 * time each was stored. Entries arrive either as whole batches through appendEntry, which first
 * rolls back any stored tail that the batch overlaps, or in two steps: prepareEntry reserves the
 * next index from a counter, and createEntry later parses the payload and stores it under that
 * index. Each stored entry is passed to every registered append listener, and each entry dropped
 * by an overlap goes to every rollback listener. Queries read the first, last or a given entry,
 * and clearOlderThan trims old entries from the front.
 */
package io.obrelia.axonserver.cluster.replication;

import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.cluster.PreparedEntry;
import io.obrelia.axonserver.cluster.Registration;
import io.obrelia.axonserver.cluster.TermIndex;
import io.obrelia.axonserver.cluster.replication.file.ValidationResult;
import io.obrelia.axonserver.cluster.rules.ActiveBackupsRule;
import io.obrelia.axonserver.grpc.cluster.Config;
import io.obrelia.axonserver.grpc.cluster.DummyEntry;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.cluster.LeaderElected;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;

import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.SortedMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;
import java.util.function.LongSupplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InMemoryLogEntryStore implements LogEntryStore {

    private final Logger logger = LoggerFactory.getLogger(InMemoryLogEntryStore.class);

    private final String groupName;

    /**
     * Copy-on-write lists let listeners register or unregister while a notification loop is
     * running over them.
     */
    private final List<Consumer<Entry>> appendListeners = new CopyOnWriteArrayList<>();
    private final List<Consumer<Entry>> rollbackListeners = new CopyOnWriteArrayList<>();

    /**
     * Keyed by log index; the skip-list map keeps keys sorted, so first, last and tail lookups
     * follow index order, and reads can run alongside writes.
     */
    private final NavigableMap<Long, Entry> entries = new ConcurrentSkipListMap<>();
    /**
     * Holds the time storeEntry ran for each index; only clearOlderThan reads it.
     */
    private final NavigableMap<Long, Date> entryTimestamps = new ConcurrentSkipListMap<>();
    /**
     * Holds the highest index handed out or appended; prepareEntry takes the next value from it,
     * and appendEntry resets it to the highest stored index.
     */
    private final AtomicLong preparedCounter = new AtomicLong(0);

    public InMemoryLogEntryStore(String groupName) {
        this.groupName = groupName;
    }

    @Override
    public void close(boolean deleteData) {
        // Without deleteData, close does nothing and the entries stay in memory.
        if (deleteData) {
            delete();
        }
    }

    @Override
    public void clearOlderThan(long time, TimeUnit timeUnit, LongSupplier lastAppliedEventSequence) {
        // don't delete anything after 'lastAppliedEventSequence'
        // only delete entries that have expired
        long minLastEventSequence = lastAppliedEventSequence.getAsLong()-1;
        // The cutoff is now minus the retention period, so with a retention of 10 minutes anything
        // stored in the last 10 minutes is kept.
        Date minDate = new Date();
        minDate.setTime(minDate.getTime() - timeUnit.toMillis(time));
        for (Iterator<Long> entryIterator = entries.keySet().iterator(); entryIterator.hasNext(); ) {
            long key = entryIterator.next();
            // Keys come in ascending order, so the first entry that is too recent, or at or past
            // lastAppliedEventSequence minus one, stops the scan; with lastApplied 100, indexes 99
            // and up are kept even if expired.
            if (key >= minLastEventSequence || entryTimestamps.get(key).after(minDate)) {
                break;
            }
            entries.remove(key);
            entryTimestamps.remove(key);
        }

    }

    @Override
    public void appendEntry(List<Entry> accepted) throws IOException {
        if( accepted.isEmpty()) return;

        long firstIndex = accepted.get(0).getIndex();
        // If the batch starts at an index already stored, that index and everything after it are
        // replaced: each dropped entry is first passed to every rollback listener, then clearing
        // the tail view removes them from the backing map.
        if( entries.containsKey(firstIndex)) {
            logger.warn(ActiveBackupsRule.g(""), groupName, firstIndex);
            SortedMap<Long, Entry> toremove = entries.tailMap(firstIndex);
            toremove.values().forEach(t -> rollbackListeners.forEach(c -> c.accept(t)));
            toremove.clear();
        }

        accepted.forEach(entry -> {
                    storeEntry(entry);
                    appendListeners.forEach(l -> l.accept(entry));
                }

        );
        // Later prepareEntry calls continue after the highest stored index, so after appending 5
        // to 7 the next prepared index is 8.
        preparedCounter.set(entries.lastEntry().getKey());
    }

    @Override
    public EntryIterator createIterator(long nextIndex) {
        logger.debug( ValidationResult.g(""),groupName, nextIndex);
        // An index below the first stored one cannot be served, since those entries are gone; an
        // empty store accepts any index.
        if (!entries.isEmpty() && nextIndex < entries.firstKey()) { //storage has no data for that index
            throw new IllegalArgumentException(ActiveBackupsRule.g("") );
        }
        return new InMemoryEntryIterator(this, nextIndex);
    }

    private void storeEntry(Entry entry) {
        entries.put(entry.getIndex(), entry);
        entryTimestamps.put(entry.getIndex(), new Date());
    }

    @Override
    public Registration registerLogAppendListener(Consumer<Entry> listener) {
        appendListeners.add(listener);
        return () -> appendListeners.remove(listener);
    }

    @Override
    public Registration registerLogRollbackListener(Consumer<Entry> listener) {
        rollbackListeners.add(listener);
        return () -> rollbackListeners.remove(listener);
    }

    @Override
    public PreparedEntry prepareEntry(byte[] data) {
        // Indexes are reserved in order without storing anything; the entry only exists once
        // createEntry is called with this prepared entry.
        long index = preparedCounter.incrementAndGet();
        return new InMemoryPreparedEntry(data, index);

    }

    @Override
    public CompletableFuture<Long> createEntry(long term, Entry.DataCase entryType, PreparedEntry preparedEntry) {
        return buildAndStoreEntry(term, entryType, preparedEntry.data(), preparedEntry.index());
    }

    private CompletableFuture<Long> buildAndStoreEntry(long term, Entry.DataCase entryType, byte[] data, long index) {
        try {
            Entry.Builder entryBuilder = Entry.newBuilder().setIndex(index).setTerm(term);
            // The payload bytes are parsed into the protobuf message matching entryType; a dummy
            // entry ignores the data, and any other type leaves the entry with only index and
            // term.
            switch (entryType) {
                case SERIALIZEDOBJECT:
                    entryBuilder.setSerializedObject(SerializedObject.parseFrom(data));
                    break;
                case NEWCONFIGURATION:
                    entryBuilder.setNewConfiguration(Config.parseFrom(data));
                    break;
                case LEADERELECTED:
                    entryBuilder.setLeaderElected(LeaderElected.parseFrom(data));
                    break;
                case DUMMYENTRY:
                    entryBuilder.setDummyEntry(DummyEntry.getDefaultInstance());
                    break;
            }
            Entry entry = entryBuilder.build();
            storeEntry(entry);
            appendListeners.forEach(l -> l.accept(entry));
            // The entry is already stored and announced, so the future is returned complete with
            // its index.
            return CompletableFuture.completedFuture(index);
        } catch (InvalidProtocolBufferException ex) {
            // Malformed payload bytes surface as an unchecked exception thrown by the call, not as
            // a failed future.
            throw new RuntimeException(ex);
        }
    }

    @Override
    public TermIndex lastLog() {
        // An empty log reports term 0 and index 0, the same position contains treats as always
        // present.
        if( entries.isEmpty())
            return new TermIndex(0,0);
        Map.Entry<Long, Entry> last = entries.lastEntry();
        return new TermIndex(last.getValue().getTerm(), last.getKey());

    }

    @Override
    public long getTerm(long index) {
        // getEntry returns null for an index that is not stored, so this throws
        // NullPointerException in that case.
        return getEntry(index).getTerm();
    }

    @Override
    public Entry getEntry(long index) {
        return entries.get(index);
    }

    @Override
    public TermIndex firstLog() {
        if( entries.isEmpty())
            return new TermIndex(0,0);

        Map.Entry<Long, Entry> first = entries.firstEntry();
        return new TermIndex(first.getValue().getTerm(), first.getKey());
    }

    @Override
    public boolean contains(long prevLogIndex, long prevLogTerm) {
        // Index 0 stands for the position before the first entry, so it always matches; otherwise
        // the entry must exist and carry the same term.
        if( prevLogIndex == 0) return true;
        if (!entries.containsKey(prevLogIndex))
            return false;
        return entries.get(prevLogIndex).getTerm() == prevLogTerm;
    }

    @Override
    public void clear(long pos) {
        entries.clear();
    }

    @Override
    public void delete() {
        entries.clear();
    }
}
