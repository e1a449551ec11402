/*
 * Carries a checked RocksDBException as an unchecked exception.
 */
package io.obrelia.axonserver.localstorage.file.sks;

import org.rocksdb.RocksDBException;

class RocksDbRuntimeException extends RuntimeException {

    RocksDbRuntimeException(RocksDBException ex) {
        super(ex);
    }
}
