/*
 * Contract for turning a replication Transaction into bytes and back.
 */
package io.obrelia.axonserver.enterprise.event.replication;

public interface EventTransactionReplicationConverter {

    Transaction deserializeTransaction(byte[] bytes);

    byte[] serializeTransaction(Transaction transaction);
}
