/*
 * Single factory method that binds a StorageTransactionManager to the EventStorageEngine passed
 * in; implementations choose how that engine's batches are written.
 */
package io.obrelia.axonserver.localstorage.transaction;

import io.obrelia.axonserver.localstorage.EventStorageEngine;

/**
 * Creates the transaction manager through which the events of a storage engine are stored.
 */
public interface StorageTransactionManagerFactory {

    StorageTransactionManager createTransactionManager(EventStorageEngine eventStorageEngine);
}
