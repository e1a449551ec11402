/*
 * Tags each append pipeline transaction with one of its two kinds.
 */
package io.obrelia.axonserver.eventstore.disruptor.transaction;

/**
 * What a transaction in the append pipeline carries: new events, or label changes of a stored event.
 */
public enum TransactionType {
    APPEND_EVENTS,
    UPDATE_LABELS
}
