/*
 * Persists label updates as fixed 16-byte records in an append-only file store, each record
 * holding two longs, and reads them back as SequencedLabelUpdate values. Every file-store call
 * except streaming returns a reactive result that is blocked on, so callers see synchronous
 * behavior. The store is opened in the constructor, and the owner must close or delete it.
 */
package io.obrelia.axonserver.enterprise.event.replication;

import io.obrelia.axonserver.eventstore.api.RegularSequence;
import io.obrelia.axonserver.filestorage.AppendOnlyFileStore;
import io.obrelia.axonserver.filestorage.FileStoreEntry;
import io.obrelia.axonserver.filestorage.SequencedFileStoreEntry;
import io.obrelia.axonserver.filestorage.impl.BaseAppendOnlyFileStore;
import io.obrelia.axonserver.filestorage.impl.StorageProperties;
import io.obrelia.axonserver.integration.CommandHandlerController;

import java.nio.ByteBuffer;
import java.nio.file.Path;
import java.util.Optional;

import reactor.core.publisher.Flux;

public class LabelStoreUpdatesStore {

    private final AppendOnlyFileStore fileStore;

    /**
     * The file store supplies each entry's sequence. The first long becomes a RegularSequence and
     * the second is passed on as is; the read order must match the write order in createEntry.
     */
    public Flux<SequencedLabelUpdate> streamFrom(long startToken) {
        return fileStore.stream(startToken)
                        .map(entry -> {
                            ByteBuffer wrap = ByteBuffer.wrap(entry.bytes());
                            long first = wrap.getLong();
                            long second = wrap.getLong();
                            return new SequencedLabelUpdate(entry.sequence(), RegularSequence.seq(first), second);
                        });
    }

    public Optional<SequencedLabelUpdate> lastUpdate() {
        return Optional.ofNullable(fileStore.lastEntry())
                       .map(entry -> {
                           ByteBuffer wrap = ByteBuffer.wrap(entry.bytes());
                           long first = wrap.getLong();
                           long second = wrap.getLong();
                           // The sequence comes from lastSequence() rather than from the entry,
                           // which costs a second blocking lookup.
                           return new SequencedLabelUpdate(lastSequence(), RegularSequence.seq(first), second);
                       });
    }

    public void cancelBackup() {
        fileStore.cancelBackup().block();
    }

    public void backup(Path backupPath) {
        fileStore.backup(backupPath).block();
    }

    private FileStoreEntry createEntry(long first, long second) {
        return new FileStoreEntry() {
            @Override
            public byte[] bytes() {
                // Long.SIZE / Byte.SIZE * 2 = 64 / 8 * 2 = 16 bytes; ByteBuffer's default
                // big-endian order puts first in bytes 0 to 7 and second in bytes 8 to 15.
                ByteBuffer byteBuffer = ByteBuffer.allocate(Long.SIZE / Byte.SIZE * 2);
                byteBuffer.putLong(first);
                byteBuffer.putLong(second);
                return byteBuffer.array();
            }

            public byte version() {
                return 0;
            }
        };
    }

    public void close() {
        fileStore.close().block();
    }

    public LabelStoreUpdatesStore(String context, String storagePath) {
        fileStore = new BaseAppendOnlyFileStore(storageProperties(storagePath), context);
        // Opened with false and blocked on, so the store is ready before any append or stream
        // call.
        fileStore.open(false).block();
    }

    public Long append(long first, long second) {
        return fileStore.append(createEntry(first, second)).block();
    }

    public long size() {
        return fileStore.size();
    }

    public long lastSequence() {
        // A null result from the file store is turned into -1.
        return Optional.ofNullable(
                fileStore.lastSequence().block()
        ).orElse(-1L);
    }

    public void delete() {
        fileStore.delete().block();
    }

    private StorageProperties storageProperties(String storagePath) {
        StorageProperties properties = new StorageProperties();

        properties.setStorage(Path.of(storagePath, CommandHandlerController.F("")).toFile());
        // 1024 * 1024 gives a segment size of 1048576.
        properties.setSegmentSize(1024 * 1024L);

        return properties;
    }
}
