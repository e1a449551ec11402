/*
 * Disruptor event handler that passes each non-rejected transaction's own sequence and its list of
 * label-action lists to a SequenceToLabelBinder; rejected transactions are skipped.
 */
package io.obrelia.axonserver.eventstore.disruptor.consistency;

import com.lmax.disruptor.EventHandler;

import io.obrelia.axonserver.eventstore.api.LabelAction;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.disruptor.transaction.TransactionType;

import java.util.List;

public class SequencePerLabelIndexHandler implements EventHandler<SequencePerLabelIndexHandler.Tx> {

    private final SequenceToLabelBinder binder;

    public SequencePerLabelIndexHandler(SequenceToLabelBinder binder){
        this.binder = binder;
    }

    public interface Tx {
        boolean isRejected();

        List<List<LabelAction>> labelsList();

        TransactionType transactionType();

        Sequence sequence();
    }

    @Override
    public void onEvent(Tx event, long sequence, boolean endOfBatch) {
        // The ring-buffer sequence and the endOfBatch flag are not used here, and transactionType
        // is never consulted.
        if(!event.isRejected() ){
            binder.bind(event.sequence(), event.labelsList());
        }
    }
}
