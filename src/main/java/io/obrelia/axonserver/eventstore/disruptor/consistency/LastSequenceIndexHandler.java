/*
 * Index stage of the ring: for each transaction that was not rejected, of any type, the start
 * sequence and per-event label lists pass unchanged to the appender. Rejected transactions are
 * skipped, so they leave no index entries.
 */
package io.obrelia.axonserver.eventstore.disruptor.consistency;

import com.lmax.disruptor.EventHandler;

import io.obrelia.axonserver.eventstore.api.LabelAction;
import io.obrelia.axonserver.eventstore.api.Sequence;

import java.util.List;

public class LastSequenceIndexHandler implements EventHandler<LastSequenceIndexHandler.Tx> {

    private final LastSequenceAppender appender;

    public LastSequenceIndexHandler(LastSequenceAppender appender) {
        this.appender = appender;
    }

    @Override
    public void onEvent(Tx tx, long sequence, boolean endOfBatch) throws Exception {
        if (tx.isRejected()) {
            return;
        }
        appender.append(tx.sequence(), tx.labelsList());
    }

    public interface Tx {

        boolean isRejected();
        List<List<LabelAction>> labelsList();

        Sequence sequence();
    }
}
