/*
 * Carries a RocksDBException as the cause of an unchecked exception.
 */
package io.obrelia.axonserver.eventstore.disruptor.consistency.rocksdb;

import org.rocksdb.RocksDBException;

public class UncheckedRocksDbException extends RuntimeException {

    public UncheckedRocksDbException(RocksDBException e) {
        super(e);
    }
}
