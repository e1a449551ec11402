/*
 * Declares what a storage engine needs from its segment store. Writable segments are created and
 * looked up by base sequence, and readable ones are looked up the same way. Full segments are
 * submitted for completion, with methods to try and release a seal-process lock. Tail, size, head
 * and backup state are reported, and active segments are synced.
 */
package io.obrelia.axonserver.eventstore.disruptor.engine;

import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.BackupContext;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.codec.EventCodec;

public interface SegmentManager {

    BackupContext getBackupContext();

    Sequence tail();

    void stop();

    WritableSegment newSegment(long base);

    boolean tryLockSealProcess();

    void performCompletion() throws WriteStallException;

    void submitForCompletion(WritableSegment segment) throws WriteStallException;

    void deleteAllSegments();

    WritableSegment writableSegment(long base);

    void unlockSealProcess();

    long size();

    long readHeadFromDisk();

    void syncActiveSegments();

    void setImmutabilityMarker(long sequence);

    ReadableSegment readableSegment(long base);

    /**
     * Checked exception declared by submitForCompletion and performCompletion, so callers must
     * catch or rethrow it; its message comes from EventCodec.decode.
     */
    class WriteStallException extends Exception {

        public WriteStallException() {
            super(EventCodec.decode(""));
        }
    }
}
