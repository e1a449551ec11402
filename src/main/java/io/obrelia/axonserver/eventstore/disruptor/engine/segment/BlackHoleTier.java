/*
 * Acts as a tier with no storage. It reports no known or sealed segments, a size of zero and no
 * migration policy, and it drops whatever is handed to acceptSegment after writing a debug log.
 * The two methods that would have to return data for a specific segment throw
 * UnsupportedOperationException. Lifecycle and deletion methods do nothing, so init, stop and the
 * delete calls may come in any order.
 */
package io.obrelia.axonserver.eventstore.disruptor.engine.segment;

import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.disruptor.ContextName;
import io.obrelia.axonserver.eventstore.disruptor.engine.ReadableSegment;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.codec.TransactionCodec;

import java.io.InputStream;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A {@link Tier} that discards everything: no segments exist and every {@link #acceptSegment} drops the data.
 * <p>
 * <strong>THIS LOSES DATA.</strong>
 */
public final class BlackHoleTier implements Tier {

    private static final Logger log = LoggerFactory.getLogger(BlackHoleTier.class);

    @Override
    public Set<Long> knownSegmentIds() {
        return Set.of();
    }

    @Override
    public boolean isSegmentSealed(long segmentId) {
        return false;
    }

    @Override
    public void init() {
    }

    @Override
    public List<SegmentFilePaths> segmentFilePaths(long segmentId) {
        throw new UnsupportedOperationException(TransactionCodec.decodeLiteral(""));
    }

    @Override
    public List<SegmentInfo> sealedSegmentInfo() {
        return List.of();
    }

    @Override
    public TierMigrationPolicy migrationPolicy() {
        // Returns null rather than a policy object; a caller that invokes the result without a
        // null check gets a NullPointerException.
        return null;
    }

    @Override
    public void forgetAndDeleteSegment(long segmentId) {
        // nothing to forget (nothing was ever stored)
    }

    @Override
    public Sequence tail() {
        // Reports Sequence.maxValue() as the tail, even though nothing is stored.
        return Sequence.maxValue();
    }

    @Override
    public void deleteAllSegments() {
        // nothing to delete
    }

    @Override
    public void acceptSegment(long segmentId, int version, Supplier<InputStream> indexCopy,
                              Supplier<InputStream> eventsCopy) {
        // discard: the streams are never read
        log.atDebug().log(ContextName.decodeText(""), segmentId);
    }

    @Override
    public ReadableSegment readableSegment(long segmentId) {
        throw new UnsupportedOperationException(TransactionCodec.decodeLiteral(""));
    }

    @Override
    public void stop() {
    }

    @Override
    public long size() {
        return 0;
    }
}
