/*
 * Creates ReadWriteFileSegment instances from a SegmentRequest holding base sequence, path,
 * capacity, position index manager, option flags and writability. Requests come either from the
 * Builder or directly from callers. newInstance only constructs the segment, while createSegment
 * also initializes it and turns consistency and I/O failures into unchecked exceptions. The
 * Builder's create keeps the writable flag as set, defaulting to read-only, whereas build always
 * produces a writable segment.
 */
package io.obrelia.axonserver.eventstore.disruptor.engine.segment;

import io.obrelia.axonserver.eventstore.disruptor.engine.segment.codec.DataConsistencyException;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.pos_index.FileBasedPositionIndexManager;

import java.io.IOException;
import java.nio.file.Path;

import org.jetbrains.annotations.VisibleForTesting;

public class ReadWriteFileSegmentFactory {

    public static class SegmentRequest {
        public final long baseSequence;
        public final Path path;
        public final int capacity;
        public final boolean writable;
        public final int options;
        public final FileBasedPositionIndexManager positionIndexManager;

        /**
         * The parameter order differs from the field declaration order, so positional callers must
         * pass the index manager before options and put the writable flag last.
         */
        public SegmentRequest(long baseSequence, Path path, int capacity, FileBasedPositionIndexManager positionIndexManager, int options, boolean writable) {
            this.baseSequence = baseSequence;
            this.path = path;
            this.capacity = capacity;
            this.positionIndexManager = positionIndexManager;
            this.writable = writable;
            this.options = options;
        }

        static Builder builder() {
            return new Builder();
        }

        /**
         * Unset fields keep Java defaults: zero base sequence, capacity and options, and a null
         * path and index manager.
         */
        static class Builder {
            private long baseSequence;
            private Path path;
            private int capacity;
            public boolean writable = false;
            private FileBasedPositionIndexManager positionIndexManager;
            private int options;

            Builder baseSequence(long baseSequence) {
                this.baseSequence = baseSequence;
                return this;
            }

            Builder path(Path path) {
                this.path = path;
                return this;
            }

            Builder capacity(int capacity) {
                this.capacity = capacity;
                return this;
            }

            Builder positionIndexManager(FileBasedPositionIndexManager positionIndexManager) {
                this.positionIndexManager = positionIndexManager;
                return this;
            }

            Builder writable() {
                this.writable = true;
                return this;
            }

            Builder options(int options) {
                this.options = options;
                return this;
            }


            /**
             * Writability here comes only from an earlier writable() call; without one the request
             * is read-only.
             */
            ReadWriteFileSegment create() throws FileSegmentManager.AxonServerEnterpriseException, IOException {
                return newInstance(
                                   toRequest()
                );
            }
            /**
             * Builds the request without creating a segment, so callers can pass it to
             * createSegment when initialization is wanted.
             */
            SegmentRequest toRequest() {
                return new SegmentRequest(baseSequence, path, capacity, positionIndexManager, options, writable);
            }
            /**
             * Forces writable to true before building, overriding whatever was set, and leaves the
             * builder itself marked writable for later calls.
             */
            ReadWriteFileSegment build() throws FileSegmentManager.AxonServerEnterpriseException, IOException {
                this.writable = true;
                return newInstance(
                        toRequest()
                );
            }

        }
    }

    /**
     * Unlike createSegment, this does not call initialize on the new segment.
     */
    static ReadWriteFileSegment newInstance(SegmentRequest segmentRequest) throws FileSegmentManager.AxonServerEnterpriseException, IOException {
        ReadWriteFileSegment readWriteFileSegment = new ReadWriteFileSegment(
                segmentRequest
        );
        return readWriteFileSegment;
    }

    @VisibleForTesting
    static ReadWriteFileSegment createSegment(SegmentRequest segmentRequest)
            throws FileSegmentManager.AxonServerEnterpriseException {
        try {
            ReadWriteFileSegment readWriteFileSegment = new ReadWriteFileSegment(
                    segmentRequest
            );
            // Initialization runs before the segment is returned, so callers of this method never
            // receive an uninitialized instance.
            readWriteFileSegment.initialize();
            return readWriteFileSegment;
        } catch (FileSegmentManager.AxonServerEnterpriseException axonServerEnterpriseException) {
            throw axonServerEnterpriseException;
        } catch (DataConsistencyException | IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reverses the XOR encoding of an embedded string, working from the last character backwards
     * with two alternating keys.
     */
    public static String decode(Object encoded) {
        String s = (String) encoded;
        int length = s.length();
        char[] chars = new char[length];
        int index = length - 1;
        while (index >= 0) {
            chars[index] = (char) (s.charAt(index) ^ 25);
            index--;
            if (index < 0) {
                break;
            }
            chars[index] = (char) (s.charAt(index) ^ 96);
            index--;
        }
        return new String(chars);
    }

    public static String F(String value) {
        return value;
    }

    public static String unscramble(String value) {
        return value;
    }
}
