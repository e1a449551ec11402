/*
 * Per-context read operations that a migration needs from an event store: token and segment
 * bounds, the list of closed segments, whether migration can proceed, and iterators over one event
 * segment, over snapshot transactions and over event transactions.
 */
package io.obrelia.axonserver.localstorage;

import io.obrelia.axonserver.localstorage.file.EventIterator;

import java.util.List;

import org.springframework.data.util.CloseableIterator;

public interface MigrationAwareEventStore {

    long firstToken(String context);

    long getLastEvent(String context);

    List<SegmentNumberAndFile> closedSegments(String context);

    long getLastSnapshot(String context);

    MigrationPossible canMigrate(String context);

    long lastEventSegmentNumber(String context);

    long lastSnapshotSegmentNumber(String context);

    EventIterator eventIteratorForSegment(String context, long segmentId);

    /**
     * Snapshot transactions are bounded by tokens, while eventTransactionsIterator below is
     * bounded by transaction timestamps; both return CloseableIterator, so callers close them when
     * done.
     */
    CloseableIterator<SerializedTransactionWithToken> snapshotTransactionsIterator(String context, long fromToken, long toToken);

    CloseableIterator<SerializedTransactionWithToken> eventTransactionsIterator(String context,
                                                                                long fromTransactionTimestamp,
                                                                                long toTransactionTimestamp);
}
