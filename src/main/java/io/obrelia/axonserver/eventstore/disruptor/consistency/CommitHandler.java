/*
 * Final commit stage of the ring: for each transaction that was not rejected, it records where the
 * store's head now stands, signals accept and commit on the transaction, and fans out live
 * updates. Event appends publish one update per event at consecutive sequences. Label updates
 * publish a single label update. A transaction of any other type passes through untouched. All
 * state lives in the transaction and in the injected head and update sink.
 */
package io.obrelia.axonserver.eventstore.disruptor.consistency;

import com.lmax.disruptor.EventHandler;

import io.obrelia.axonserver.eventstore.api.Event;
import io.obrelia.axonserver.eventstore.api.LabelAction;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.disruptor.consistency.head.WritableHead;
import io.obrelia.axonserver.eventstore.disruptor.transaction.TransactionType;

import java.util.List;

public class CommitHandler implements EventHandler<CommitHandler.Tx> {

    private final WritableHead head;
    private final LiveUpdates updates;

    @Override
    public void onEvent(Tx tx, long ringSequence, boolean endOfBatch) {
        if (tx.isRejected()) {
            return;
        }
        if (TransactionType.APPEND_EVENTS.equals(tx.transactionType())) {
            // The head moves past the last event of this batch, while the transaction's own
            // sequence stays the first event's position; that first position is what accept and
            // commit receive, after the head is written.
            Sequence headSequence = tx.sequence().advance(tx.events().size());
            head.write(headSequence);
            tx.accept(tx.sequence());
            tx.commit(tx.sequence());

            Sequence start = tx.sequence();

            // Event i is paired with label list i, so labelsList must hold at least as many
            // entries as there are events or get(i) throws; e.g. three events starting at s
            // publish at s, s.next() and s.next().next().
            for (int i = 0; i < tx.events().size(); i++) {
                Event event = tx.events().get(i);
                List<LabelAction> labels = tx.labelsList().get(i);

                updates.publish(new CommittedEventUpdate(start, event, labels));
                start = start.next();
            }
        }

        // Checked independently of the append branch. There is no head write and no accept here,
        // and only the first label list is published; a null or empty labelsList publishes nothing
        // but still commits.
        if (TransactionType.UPDATE_LABELS.equals(tx.transactionType())) {
            tx.commit(tx.sequence());

            Sequence sequence = tx.sequence();
            List<List<LabelAction>> labelsList = tx.labelsList();
            if (labelsList != null && !labelsList.isEmpty()) {
                List<LabelAction> labels = labelsList.get(0);
                updates.publish(new LiveUpdates.LabelUpdate.SimpleLabelUpdate(sequence, labels));
            }
        }
    }

    public CommitHandler(WritableHead head, LiveUpdates updates) {
        this.head = head;
        this.updates = updates;
    }

    public interface Tx {

        TransactionType transactionType();

        List<List<LabelAction>> labelsList();

        boolean isRejected();

        void accept(Sequence sequence);

        void commit(Sequence sequence);

        Sequence sequence();

        List<Event> events();
    }
}
