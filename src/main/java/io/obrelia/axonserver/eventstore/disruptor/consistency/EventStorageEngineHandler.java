/*
 * Storage stage of the ring: for each transaction that was not rejected and appends events, it
 * hands the events to the storage engine, starting at the transaction's sequence. Label-update
 * transactions and rejected ones pass without touching storage.
 */
package io.obrelia.axonserver.eventstore.disruptor.consistency;

import com.lmax.disruptor.EventHandler;

import io.obrelia.axonserver.eventstore.api.Event;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.disruptor.EventStorageEngine;
import io.obrelia.axonserver.eventstore.disruptor.transaction.TransactionType;

import java.util.List;

/**
 * Appends events to the storage engine.
 */
public class EventStorageEngineHandler implements EventHandler<EventStorageEngineHandler.Tx> {

    private final EventStorageEngine storageEngine;

    public EventStorageEngineHandler(EventStorageEngine storageEngine) {
        this.storageEngine = storageEngine;
    }

    @Override
    public void onEvent(Tx tx, long sequence, boolean endOfBatch) {
        if (tx.isRejected()) {
            return;
        }
        // Calling equals on the constant means a null transaction type simply skips the append.
        if(TransactionType.APPEND_EVENTS.equals(tx.transactionType())) {
            storageEngine.appendFrom(tx.sequence(), tx.events());
        }
    }

    public interface Tx {

        boolean isRejected();

        Sequence sequence();

        TransactionType transactionType();

        List<Event> events();
    }
}
