/*
 * Unchecked wrapper that lets a RocksDBException pass through methods without a throws clause.
 */
package io.obrelia.axonserver.localstorage.file.sks;

import org.rocksdb.RocksDBException;

class WrappedRocksDBException extends RuntimeException {
    WrappedRocksDBException(RocksDBException e) {
        super(e);
    }
}
