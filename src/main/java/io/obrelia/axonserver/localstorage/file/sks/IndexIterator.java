/*
 * Pairs a RocksDB iterator with the ReadOptions it was created from, so that one close releases
 * both native objects. The other methods forward straight to the iterator.
 */
package io.obrelia.axonserver.localstorage.file.sks;

import org.rocksdb.ReadOptions;
import org.rocksdb.RocksIterator;

class IndexIterator implements AutoCloseable {
    final ReadOptions readOptions;
    final RocksIterator iterator;

    static IndexIterator of(ReadOptions readOptions, RocksIterator iterator) {
        return new IndexIterator(readOptions,iterator);
    }

    IndexIterator(ReadOptions readOptions, RocksIterator iterator) {
        this.readOptions = readOptions;
        this.iterator = iterator;
    }

    boolean isValid() {
        return iterator.isValid();
    }

    void next() {
        iterator.next();
    }

    byte[] currentKey() {
        return iterator.key();
    }

    byte[] currentValue() {
        return iterator.value();
    }

    void seek(byte[] key) {
        iterator.seek(key);
    }

    /**
     * The iterator is closed before the options it was opened with. Because the class is
     * AutoCloseable, callers can hold it in try-with-resources.
     */
    @Override
    public void close() {
        iterator.close();
        readOptions.close();
    }
}
