/*
 * Persists the head as a single long in headstore.bin under the storage directory, through a
 * FileBasedSingleObjectStore with a big-endian 8-byte codec. A write goes to the store first, and
 * then each registered listener receives the new Sequence. A read decodes the stored long and
 * wraps it in a RegularSequence. backupWithValue writes a given value to the same file name under
 * another directory, using a separate store that it closes straight away.
 */
package io.obrelia.axonserver.eventstore.disruptor.consistency.head;

import io.obrelia.axonserver.eventstore.api.RegularSequence;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.storage.Codec;
import io.obrelia.axonserver.storage.FileBasedSingleObjectStore;
import io.obrelia.axonserver.storage.SingleObjectStore;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Path;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.Consumer;

public class FileBasedHeadStore implements HeadStore {

    /**
     * The leading slash makes the file a child of whatever directory string comes before it, both
     * for the live store and for backups.
     */
    private final static String HEAD_FILE_SUFFIX = "/headstore.bin";
    private final SingleObjectStore<Long> store;
    private final List<Consumer<Sequence>> listeners = new LinkedList<>();

    @Override
    public void onHeadMove(Consumer<Sequence> consumer) {
        // Listeners are kept for the life of the store; no method here removes one.
        listeners.add(consumer);
    }

    @Override
    public Sequence value() {
        // Each call reads through the store and builds a new RegularSequence from the long it
        // returns.
        return RegularSequence.seq(store.read());
    }

    public FileBasedHeadStore(String storagePath,
                              long initialHead,
                              ScheduledExecutorService scheduledExecutorService) {
        File directory = new File(storagePath);
        // Creates the directory and any missing parents, so the store file has somewhere to live.
        if (!directory.exists()) {
            directory.mkdirs();
        }

        // initialHead and the executor go to the store. The codec fixes the stored form at
        // Long.BYTES bytes; for example, 42 becomes seven zero bytes followed by 0x2A.
        this.store = new FileBasedSingleObjectStore<>(storagePath + HEAD_FILE_SUFFIX,
                                                      initialHead,
                                                      new Codec<Long>() {
                                                          @Override
                                                          public Long decode(byte[] bytes) {
                                                              // Reads the first eight bytes as a big-endian long;
                                                              // a shorter array throws BufferUnderflowException.
                                                              return ByteBuffer.wrap(bytes).getLong();
                                                          }

                                                          @Override
                                                          public byte[] encode(Long entity) {
                                                              return ByteBuffer.allocate(Long.BYTES).putLong(entity)
                                                                               .array();
                                                          }
                                                      },
                                                      scheduledExecutorService);
    }

    @Override
    public void close(boolean deleteStore) {
        store.close();
        if (!deleteStore) {
            store.delete();
        }
    }

    @Override
    public void write(Sequence sequence) {
        // Only the raw long is stored, so after a round trip through value() nothing but the
        // numeric value of the Sequence is kept.
        store.store(sequence.value());
        // Listeners run after the store call returns, in registration order, on the caller's
        // thread.
        listeners.forEach(consumer -> consumer.accept(sequence));
    }

    @Override
    public void backupWithValue(Long value, Path path) {
        // The backup store gets no executor and its own copy of the codec. Its path is joined as a
        // string, so the file is written to path followed by /headstore.bin.
        FileBasedSingleObjectStore<Long> backupStore = new FileBasedSingleObjectStore<>(path + HEAD_FILE_SUFFIX,
                                                                                        value,
                                                                                        new Codec<Long>() {
                                                                                            @Override
                                                                                            public Long decode(byte[] bytes) {
                                                                                                return ByteBuffer.wrap(
                                                                                                        bytes).getLong();
                                                                                            }

                                                                                            @Override
                                                                                            public byte[] encode(
                                                                                                    Long entity) {
                                                                                                return ByteBuffer.allocate(
                                                                                                        Long.BYTES)
                                                                                                                 .putLong(
                                                                                                                         entity)
                                                                                                                 .array();
                                                                                            }
                                                                                        });
        // The value is stored and the store is then closed at once; the live store and its
        // listeners are untouched.
        backupStore.store(value);
        backupStore.close();
    }
}
