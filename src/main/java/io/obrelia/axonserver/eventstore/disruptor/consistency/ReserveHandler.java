/*
 * Runs on one Disruptor thread, so next is only touched there. For each append it raises next to
 * the committed head if that moved past it, checks each criterion of the condition, and either
 * rejects the transaction or gives it the block of sequences starting at next, recording each
 * event's labels as uncommitted. A conflict check looks at uncommitted events, then at the label
 * index, and only then at the committed positions.
 */
package io.obrelia.axonserver.eventstore.disruptor.consistency;

import com.lmax.disruptor.EventHandler;

import io.obrelia.axonserver.eventstore.api.ConsistencyCondition;
import io.obrelia.axonserver.eventstore.api.ConsistencyConditionException;
import io.obrelia.axonserver.eventstore.api.Criterion;
import io.obrelia.axonserver.eventstore.api.LabelAction;
import io.obrelia.axonserver.eventstore.api.Labels;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.disruptor.SequenceProvider;
import io.obrelia.axonserver.eventstore.disruptor.Subscriber;
import io.obrelia.axonserver.eventstore.disruptor.Subscription;
import io.obrelia.axonserver.eventstore.disruptor.consistency.head.ReadableHead;
import io.obrelia.axonserver.eventstore.disruptor.transaction.TransactionType;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

/**
 * First stage of the append pipeline: checks a transaction's consistency condition against the committed events
 * and the events reserved before it and not yet committed, refuses it on a conflict, and else reserves its sequence
 * numbers. The index of the last sequence per label, when there is one, spares the exact search where no
 * event of a criterion's labels lies after the marker.
 */
public class ReserveHandler implements EventHandler<ReserveHandler.Tx> {

    private final ReadableHead head;
    private final MaxLastSequencePerLabelProvider lastSequenceProvider;
    private final SequenceProvider sequenceProvider;
    private final UncommittedRepository uncommitted;
    /**
     * First sequence of the following reservation; starts at the head's value and only grows.
     */
    private Sequence next;

    public ReserveHandler(ReadableHead head,
                          MaxLastSequencePerLabelProvider lastSequenceProvider,
                          SequenceProvider sequenceProvider,
                          UncommittedRepository uncommitted) {
        this.head = head;
        this.lastSequenceProvider = lastSequenceProvider;
        this.sequenceProvider = sequenceProvider;
        this.uncommitted = uncommitted;
        this.next = head.value();
    }

    @Override
    public void onEvent(Tx tx, long sequence, boolean endOfBatch) throws Exception {
        // Rejected or non-append transactions pass through untouched and reserve nothing.
        if (tx.isRejected() || !TransactionType.APPEND_EVENTS.equals(tx.transactionType())) {
            return;
        }
        Sequence committedHead = head.value();
        // Catches up when the head has passed the reservations: next 100 and head 105 give next
        // 105.
        if (committedHead.isGreaterThan(next)) {
            next = committedHead;
        }
        // The uncommitted repository is cleaned against the committed head before it is searched.
        uncommitted.clean(committedHead);
        ConsistencyCondition condition = tx.consistencyCondition();
        if (condition != null) {
            for (Criterion criterion : condition.criteria()) {
                if (conflicts(criterion, condition.consistencyMarker(), committedHead)) {
                    // The first conflicting criterion rejects the whole transaction; next stays as
                    // it was, so no gap is left.
                    tx.reject(new ConsistencyConditionException(
                            "An event matching the consistency condition exists from sequence "
                                    + condition.consistencyMarker().value() + " on"));
                    return;
                }
            }
        }
        tx.setSequence(next);
        List<List<LabelAction>> labelsList = tx.labelsList();
        for (int i = 0; i < labelsList.size(); i++) {
            // Event i is recorded at next plus i, so later transactions see these labels before
            // commit; with next 100 and three events, 100 to 102 are recorded and next becomes
            // 103.
            uncommitted.add(next.advance(i), labelsList.get(i));
        }
        next = next.advance(tx.size());
    }

    /**
     * True if an event at or after the marker matches. A marker at or past the committed head
     * leaves only uncommitted events to match. With the index, no recorded sequence or a marker
     * above it (marker 11, last 10) rules a match out; marker 10 with last 10 still needs the
     * exact search.
     */
    private boolean conflicts(Criterion criterion, Sequence marker, Sequence committedHead)
            throws ExecutionException, InterruptedException {
        for (Labels labels : uncommitted.messageDescriptors(marker)) {
            if (criterion.matches(labels)) {
                return true;
            }
        }
        if (marker.isGreaterOrEqualThan(committedHead)) {
            return false;
        }
        if (lastSequenceProvider != null && !criterion.labels().isEmpty()) {
            Optional<Sequence> last = lastSequenceProvider.maxLastSequenceFor(criterion.labels());
            if (last.isEmpty() || marker.isGreaterThan(last.get())) {
                return false;
            }
        }
        return anyCommitted(criterion, marker, committedHead);
    }

    /**
     * Requests one matching position in the range and blocks the pipeline thread until the first
     * one (true), completion (false) or an error, which get rethrows as ExecutionException out of
     * onEvent; the subscription is cancelled in every case.
     */
    private boolean anyCommitted(Criterion criterion, Sequence from, Sequence to)
            throws ExecutionException, InterruptedException {
        CompletableFuture<Boolean> found = new CompletableFuture<>();
        Subscription subscription = sequenceProvider.positions(from, to, Set.of(criterion), new Subscriber<>() {
            @Override
            public void onError(Throwable t) {
                found.completeExceptionally(t);
            }

            @Override
            public void onNext(Sequence event) {
                found.complete(true);
            }

            @Override
            public void onComplete() {
                found.complete(false);
            }
        });
        subscription.request(1);
        try {
            return found.get();
        } finally {
            subscription.cancel();
        }
    }

    public interface Tx {

        TransactionType transactionType();

        boolean isRejected();

        void reject(Throwable throwable);

        ConsistencyCondition consistencyCondition();

        int size();

        List<List<LabelAction>> labelsList();

        void setSequence(Sequence sequence);
    }
}
