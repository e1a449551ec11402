/*
 * Collects events in memory until commit hands a snapshot of them, together with the optional
 * consistency condition, to the supplied CommitOperation. The transaction closes on the first
 * commit or rollback. From then on, condition, append, commit and rollback each throw
 * IllegalStateException. The condition can be set at most once.
 */
package io.obrelia.axonserver.enterprise.event;

import io.obrelia.axonserver.access.application.ApplicationContextRoles;
import io.obrelia.axonserver.eventstore.api.LabeledEvent;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Implementation for the {@link AppendTransaction} that buffers all appended events.
 */
public class BufferedAppendTransaction implements EventStoreService.AppendTransaction {

    /**
     * A concurrent queue lets events be appended from several threads while keeping insertion
     * order for the commit snapshot.
     */
    private final Queue<LabeledEvent> buffer = new ConcurrentLinkedQueue<>();
    private final AtomicReference<ConsistencyCondition> condition = new AtomicReference<>();
    private final CommitOperation commitOperation;
    private final AtomicBoolean closed = new AtomicBoolean();

    public BufferedAppendTransaction(CommitOperation commitOperation) {
        this.commitOperation = commitOperation;
    }

    @Override
    public void condition(ConsistencyCondition condition) {
        ensureOpen();
        // compareAndSet from null makes the condition write-once: a second call, even with the
        // same condition, throws.
        if (!this.condition.compareAndSet(null, condition)) {
            throw new IllegalStateException("");
        }
    }

    private void ensureOpen() {
        if (closed.get()) {
            throw new IllegalStateException(ApplicationContextRoles.F(""));
        }
    }

    @Override
    public void commit(EventStoreService.CommitCallback callback) {
        ensureOpen();
        markClosed();
        // The buffer is copied into a new list, so the operation receives a fixed list of events;
        // the condition passed is null when none was set.
        commitOperation.perform(new LinkedList<>(buffer), condition.get(), callback);
    }

    @Override
    public void append(LabeledEvent labeledEvent) {
        ensureOpen();
        buffer.add(labeledEvent);
    }

    @Override
    public void appendAll(Collection<LabeledEvent> labeledEvents) {
        buffer.addAll(labeledEvents);
    }

    @Override
    public CompletableFuture<Void> rollback() {
        ensureOpen();
        markClosed();
        // Nothing has reached the commit operation yet, so rollback only discards local state and
        // completes immediately.
        buffer.clear();
        condition.set(null);
        return CompletableFuture.completedFuture(null);
    }

    private void markClosed() {
        closed.set(true);
    }

    public interface CommitOperation {

        void perform(List<LabeledEvent> events, ConsistencyCondition condition, EventStoreService.CommitCallback callback);

    }
}
