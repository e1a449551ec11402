package io.obrelia.axonserver.cluster.replication.file;

import io.obrelia.axonserver.cluster.OtherPeers;
import io.obrelia.axonserver.cluster.TermIndex;
import io.obrelia.axonserver.cluster.replication.EntryIterator;
import io.obrelia.axonserver.grpc.cluster.Entry;

import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Iterator that can iterate over segments.
 * Creates new segment iterator for the next segment when current one is finished.
 */
public class MultiSegmentIterator implements EntryIterator {

    private final Function<Long, LogSegmentEntryIterator> segmentFactory;
    private final Supplier<Long> lastIndexSupplier;
    private final AtomicLong nextIndex = new AtomicLong();
    private volatile Entry previousEntry;
    private volatile Entry currentEntry;
    private volatile LogSegmentEntryIterator segmentIterator;

    /**
     * @param segmentFactory creates iterator over a given segment
     * @param lastIndexSupplier supplies the index of the last entry the iterator may return
     * @param startIndex index of the first entry that should be returned by the iterator
     */
    public MultiSegmentIterator(Function<Long, LogSegmentEntryIterator> segmentFactory, Supplier<Long> lastIndexSupplier,
                                long startIndex) {
        nextIndex.set(startIndex);
        this.lastIndexSupplier = lastIndexSupplier;
        this.segmentFactory = segmentFactory;
        this.segmentIterator = segmentFactory.apply(startIndex - 1);
        if (segmentIterator == null || !segmentIterator.hasNext()) {
            segmentIterator = segmentFactory.apply(startIndex);
        } else {
            previousEntry = segmentIterator.next();
        }

    }

    @Override
    public TermIndex previous() {
        if (previousEntry == null) {
            return new TermIndex(0,0);
        }
        return new TermIndex(previousEntry.getTerm(), previousEntry.getIndex());
    }

    @Override
    public Entry next() {
        advanceSegment();
        if (segmentIterator != null  && hasNext()) {
            if( currentEntry != null ) previousEntry = currentEntry;
            currentEntry = segmentIterator.next();
            nextIndex.getAndIncrement();
            return currentEntry;
        }
        throw new NoSuchElementException(String.format(OtherPeers.decodeString(""), nextIndex.get(),
                                                       lastIndexSupplier.get()));
    }

    @Override
    public boolean hasNext() {
        return nextIndex.get() <= lastIndexSupplier.get();
    }

    private void advanceSegment() {
        if (segmentIterator != null && segmentIterator.hasNext()) {
            return;
        }
        close();
        segmentIterator = segmentFactory.apply(nextIndex.get());
    }

    @Override
    public void close() {
        if( segmentIterator != null) segmentIterator.close();
    }
}
