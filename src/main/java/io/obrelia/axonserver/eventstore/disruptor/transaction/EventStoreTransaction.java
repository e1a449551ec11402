/*
 * A reusable transaction record that carries one batch of work through the disruptor handler
 * stages: either appending events or updating labels. A reset method fills it, and handlers then
 * read its events, label actions and consistency condition. They assign or read its sequence and
 * finish it through the accept, commit or reject callbacks. Call resetForEvents or resetForLabels
 * before handing the instance to any handler, because every field is replaced on reset.
 */
package io.obrelia.axonserver.eventstore.disruptor.transaction;

import io.obrelia.axonserver.eventstore.api.ConsistencyCondition;
import io.obrelia.axonserver.eventstore.api.Event;
import io.obrelia.axonserver.eventstore.api.LabelAction;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.disruptor.ContextName;
import io.obrelia.axonserver.eventstore.disruptor.consistency.CommitHandler;
import io.obrelia.axonserver.eventstore.disruptor.consistency.EventStorageEngineHandler;
import io.obrelia.axonserver.eventstore.disruptor.consistency.LabelStoreHandler;
import io.obrelia.axonserver.eventstore.disruptor.consistency.LastSequenceIndexHandler;
import io.obrelia.axonserver.eventstore.disruptor.consistency.ReserveHandler;
import io.obrelia.axonserver.eventstore.disruptor.consistency.SequencePerLabelIndexHandler;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

public class EventStoreTransaction implements ReserveHandler.Tx, SequencePerLabelIndexHandler.Tx,
        LastSequenceIndexHandler.Tx, LabelStoreHandler.Tx,
        EventStorageEngineHandler.Tx, CommitHandler.Tx {

    /**
     * Set only by the reset methods: APPEND_EVENTS after resetForEvents, UPDATE_LABELS after
     * resetForLabels.
     */
    private TransactionType type;
    private ConsistencyCondition condition;
    /**
     * Null after resetForEvents until setSequence is called; resetForLabels supplies it up front.
     */
    private Sequence txSequence;
    /**
     * Null for label transactions, so size and events only work after resetForEvents.
     */
    private List<Event> events;
    /**
     * For appends the caller's nested list is used as given; for label updates it is an outer list
     * holding exactly one inner list.
     */
    private List<List<LabelAction>> labelActions;
    private Consumer<Sequence> commitHandler;
    private Consumer<Sequence> acceptHandler;
    private Consumer<Throwable> rejectionHandler;
    private ContextName context;
    /**
     * Cleared by both reset methods so a reused instance does not carry a rejection from its
     * previous batch.
     */
    private boolean rejected = false;


    @Override
    public int size() {
        return events.size();
    }

    @Override
    public ConsistencyCondition consistencyCondition() {
        return condition;
    }

    @Override
    public List<Event> events() {
        // A read-only view over the caller's list; handlers cannot modify it, but changes made
        // through the original list remain visible.
        return Collections.unmodifiableList(events);
    }

    @Override
    public Sequence sequence() {
        return txSequence;
    }

    @Override
    public void setSequence(Sequence sequence) {
        this.txSequence = sequence;
    }

    @Override
    public void accept(Sequence seq) {
        acceptHandler.accept(seq);
    }

    @Override
    public void commit(Sequence maxSequence) {
        commitHandler.accept(maxSequence);
    }

    @Override
    public boolean isRejected() {
        return rejected;
    }

    @Override
    public TransactionType transactionType() {
        return type;
    }

    @Override
    public List<List<LabelAction>> labelsList() {
        return labelActions;
    }

    @Override
    public void reject(Throwable throwable) {
        // The flag is set before the callback runs, so isRejected already returns true even if the
        // rejection handler throws.
        rejected = true;
        rejectionHandler.accept(throwable);
    }

    public ContextName getContext() {
        return context;
    }

    public void setContext(ContextName context) {
        this.context = context;
    }

    /**
     * Prepares the instance for an event append; the sequence is cleared and must be assigned
     * later through setSequence.
     */
    public void resetForEvents(ContextName context,
                               List<Event> events,
                               List<List<LabelAction>> labelActions,
                               ConsistencyCondition condition,
                               Consumer<Sequence> acceptHandler,
                               Consumer<Sequence> commitHandler,
                               Consumer<Throwable> rejectionHandler) {
        this.context = context;
        this.events = events;
        this.labelActions = labelActions;
        this.condition = condition;
        this.acceptHandler = acceptHandler;
        this.commitHandler = commitHandler;
        this.rejectionHandler = rejectionHandler;
        this.rejected = false;
        this.txSequence = null;
        this.type = TransactionType.APPEND_EVENTS;
    }

    /**
     * Prepares the instance for a label-only update against an already known sequence; there are
     * no events and no consistency condition.
     */
    public void resetForLabels(ContextName context,
                               List<LabelAction> labelActions,
                               Sequence txSequence,
                               Consumer<Sequence> acceptHandler,
                               Consumer<Sequence> commitHandler,
                               Consumer<Throwable> rejectionHandler) {
        this.context = context;
        this.events = null;
        // List.of wraps the single action list so labelsList keeps its nested shape; it throws
        // NullPointerException if labelActions is null.
        this.labelActions = List.of(labelActions);
        this.condition = null;
        this.txSequence = txSequence;
        this.acceptHandler = acceptHandler;
        this.commitHandler = commitHandler;
        this.rejectionHandler = rejectionHandler;
        this.rejected = false;
        this.type = TransactionType.UPDATE_LABELS;
    }
}
