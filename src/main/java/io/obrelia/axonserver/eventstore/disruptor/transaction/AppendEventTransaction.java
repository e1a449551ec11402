package io.obrelia.axonserver.eventstore.disruptor.transaction;

import io.obrelia.axonserver.eventstore.api.ConsistencyCondition;
import io.obrelia.axonserver.eventstore.api.Event;
import io.obrelia.axonserver.eventstore.api.LabelAction;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.disruptor.consistency.CommitHandler;
import io.obrelia.axonserver.eventstore.disruptor.consistency.EventStorageEngineHandler;
import io.obrelia.axonserver.eventstore.disruptor.consistency.LabelStoreHandler;
import io.obrelia.axonserver.eventstore.disruptor.consistency.LastSequenceIndexHandler;
import io.obrelia.axonserver.eventstore.disruptor.consistency.ReserveHandler;
import io.obrelia.axonserver.eventstore.disruptor.consistency.SequencePerLabelIndexHandler;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

public class AppendEventTransaction implements ReserveHandler.Tx, SequencePerLabelIndexHandler.Tx, LastSequenceIndexHandler.Tx, LabelStoreHandler.Tx,
        EventStorageEngineHandler.Tx, CommitHandler.Tx {
    private List<Event> events;
    private List<List<LabelAction>> labelsList;
    private ConsistencyCondition consistencyCondition;
    private Consumer<Sequence> commitConsumer;
    private Consumer<Throwable> rejectConsumer;
    private Sequence sequence;
    private Consumer<Sequence> acceptConsumer;
    private boolean rejected = false;
    private TransactionType transactionType = TransactionType.APPEND_EVENTS;

    @Override
    public int size() {
        return events.size();
    }

    @Override
    public void setSequence(Sequence sequence) {
        this.sequence = sequence;
    }

    @Override
    public List<List<LabelAction>> labelsList() {
        return labelsList;
    }

    @Override
    public List<Event> events() {
        return Collections.unmodifiableList(events);
    }

    @Override
    public ConsistencyCondition consistencyCondition() {
        return consistencyCondition;
    }

    @Override
    public void accept(Sequence sequence) {
        acceptConsumer.accept(sequence);
    }

    @Override
    public Sequence sequence() {
        return sequence;
    }

    @Override
    public TransactionType transactionType() {
        return transactionType;
    }

    @Override
    public boolean isRejected() {
        return rejected;
    }

    @Override
    public void reject(Throwable ex) {
        rejected = true;
        rejectConsumer.accept(ex);
    }

    @Override
    public void commit(Sequence seq) {
        commitConsumer.accept(seq);
    }

    /**
     * Initialize the transaction specifying all data needed.
     * @param events a list of events
     * @param labelsList a list of labels per event
     * @param consistencyCondition the consistency condition
     * @param acceptConsumer a consumer to return the sequence when the transaction is accepted
     * @param commitConsumer a consumer to return the sequence when the transaction is committed
     * @param rejectConsumer a consumer to return the error when a transaction is rejected
     */
    public void init(List<Event> events, List<List<LabelAction>> labelsList, ConsistencyCondition consistencyCondition,
                     Consumer<Sequence> acceptConsumer,
                     Consumer<Sequence> commitConsumer,
                     Consumer<Throwable> rejectConsumer) {
        this.events = events;
        this.labelsList = labelsList;
        this.consistencyCondition = consistencyCondition;
        this.acceptConsumer = acceptConsumer;
        this.commitConsumer = commitConsumer;
        this.rejectConsumer = rejectConsumer;
        this.rejected = false;
        this.sequence = null;
        this.transactionType = TransactionType.APPEND_EVENTS;
    }

    /**
     * Initialize the transaction as an update of the labels of the stored event at the given sequence.
     * @param sequence the sequence of the event
     * @param labelActions the labels to add or remove
     * @param commitConsumer a consumer to return the sequence when the update is committed
     * @param rejectConsumer a consumer to return the error when the update is rejected
     */
    public void initForLabels(Sequence sequence, List<LabelAction> labelActions,
                              Consumer<Sequence> commitConsumer,
                              Consumer<Throwable> rejectConsumer) {
        this.events = List.of();
        this.labelsList = List.of(labelActions);
        this.consistencyCondition = null;
        this.acceptConsumer = s -> {
        };
        this.commitConsumer = commitConsumer;
        this.rejectConsumer = rejectConsumer;
        this.rejected = false;
        this.sequence = sequence;
        this.transactionType = TransactionType.UPDATE_LABELS;
    }

}
