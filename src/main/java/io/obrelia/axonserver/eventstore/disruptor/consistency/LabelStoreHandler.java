/*
 * Label stage of the ring: for each transaction that was not rejected, whatever its type, the full
 * list of per-event label actions is appended to the label store from the transaction's sequence
 * onward, one sequence per list.
 */
package io.obrelia.axonserver.eventstore.disruptor.consistency;

import com.lmax.disruptor.EventHandler;

import io.obrelia.axonserver.eventstore.api.LabelAction;
import io.obrelia.axonserver.eventstore.api.Sequence;

import java.util.List;

public class LabelStoreHandler implements EventHandler<LabelStoreHandler.Tx> {

    private final LabelStore labelStore;

    @Override
    public void onEvent(Tx tx, long sequence, boolean endOfBatch) {
        if (tx.isRejected()) {
            return;
        }
        labelStore.appendMultiple(tx.sequence(), tx.labelsList());
    }

    public LabelStoreHandler(LabelStore labelStore) {
        this.labelStore = labelStore;
    }

    public interface Tx {

        Sequence sequence();

        boolean isRejected();

        List<List<LabelAction>> labelsList();
    }
}
