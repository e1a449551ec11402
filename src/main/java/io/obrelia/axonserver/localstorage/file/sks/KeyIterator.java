/*
 * Wraps a RocksDB iterator together with the ReadOptions it was opened with, so that one close
 * call releases both native handles. Callers seek to a start key, then step with next while
 * isValid holds, reading key and value at each position.
 */
package io.obrelia.axonserver.localstorage.file.sks;

import org.rocksdb.ReadOptions;
import org.rocksdb.RocksIterator;

class KeyIterator implements AutoCloseable {

    final RocksIterator iterator;
    final ReadOptions readOptions;

    void seek(byte[] sequenceLookupKey) {
        iterator.seek(sequenceLookupKey);
    }

    KeyIterator(ReadOptions readOptions, RocksIterator iterator) {
        this.readOptions = readOptions;
        this.iterator = iterator;
    }

    byte[] getValue() {
        return iterator.value();
    }

    byte[] getKey() {
        return iterator.key();
    }

    static KeyIterator of(ReadOptions readOptions, RocksIterator iterator) {
        return new KeyIterator(readOptions,
                               iterator);
    }

    @Override
    public void close() {
        // The iterator is closed before the read options it was built with.
        iterator.close();
        readOptions.close();
    }

    void next() {
        iterator.next();
    }

    boolean isValid() {
        return iterator.isValid();
    }
}
