/*
 * Wraps another EventStoreService and hands out append transactions that hold events locally.
 * Appended events, the consistency condition and the commit callback are collected by a
 * BufferedAppendTransaction. Only when it runs the lambda is a transaction opened on the delegate
 * and replayed in one go. Every other operation, including reads, purging, backups and label
 * actions, is forwarded to the delegate with the same arguments.
 */
package io.obrelia.axonserver.enterprise.event;

import io.obrelia.axonserver.backup.BackupRequest;
import io.obrelia.axonserver.eventstore.api.LabelAction;
import io.obrelia.axonserver.eventstore.api.Labels;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.api.SequencedEvent;

import java.time.Instant;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import org.reactivestreams.Publisher;

/**
 * Decorator implementation of the event store that buffers appended events before passing them to the delegate.
 */
public class FastValidationEventStoreService implements EventStoreService {
    /**
     * Receives every call; appends reach it only through the lambda in startTransaction.
     */
    private final EventStoreService delegate;

    public FastValidationEventStoreService(EventStoreService delegate) {
        this.delegate = delegate;
    }

    @Override
    public AppendTransaction startTransaction(String context, ClientDetails principal) {
        // No delegate transaction is opened when startTransaction is called; a new one is opened
        // inside the lambda each time it runs.
        return new BufferedAppendTransaction(
                (events, consistencyCondition, commitCallback) -> {
                    // Replay order matters: commit starts processing the appended events, so the
                    // events and the condition must both be in place before it is called.
                    AppendTransaction appendTransaction = delegate.startTransaction(context, principal);
                    appendTransaction.appendAll(events);
                    appendTransaction.condition(consistencyCondition);
                    // The caller's callback is passed through unchanged, so onAccepted, onSync and
                    // onError come straight from the delegate.
                    appendTransaction.commit(commitCallback);
                }
        );
    }

    @Override
    public Sequence getSequenceAt(String context, ClientDetails principal, Instant fromTime) {
        return delegate.getSequenceAt(context, principal, fromTime);
    }

    @Override
    public Sequence head(String context, ClientDetails principal) {
        return delegate.head(context, principal);
    }

    @Override
    public Labels labelsFor(String context, ClientDetails principal, Sequence position) {
        return delegate.labelsFor(context, principal, position);
    }

    @Override
    public long size(String context, ClientDetails principal) {
        return delegate.size(context, principal);
    }

    @Override
    public Publisher<SequencedEvent> stream(String context, ClientDetails principal,
                                            Set<TagsAndNameCriterion> tagsAndNameCriteria,
                                            Sequence fromPosition) {
        return delegate.stream(context, principal, tagsAndNameCriteria, fromPosition);
    }

    @Override
    public Publisher<SourceResult> source(String context, ClientDetails principal,
                                          Set<TagsAndNameCriterion> tagsAndNameCriteria,
                                          Sequence fromPosition) {
        return delegate.source(context, principal, tagsAndNameCriteria, fromPosition);
    }

    @Override
    public Publisher<SequencedEvent> source(String context, ClientDetails principal,
                                            Set<TagsAndNameCriterion> tagsAndNameCriteria,
                                            Sequence fromPosition, Sequence toPosition) {
        return delegate.source(context, principal, tagsAndNameCriteria, fromPosition, toPosition);
    }

    @Override
    public Sequence tail(String context, ClientDetails principal) {
        return delegate.tail(context, principal);
    }

    /**
     * Purge and backup act on the delegate directly, independent of any buffered transaction still
     * collecting events.
     */
    @Override
    public void purgeContext(String context) {
        delegate.purgeContext(context);
    }

    @Override
    public void performBackup(BackupRequest backupRequest) {
        delegate.performBackup(backupRequest);
    }

    @Override
    public void cancelBackup(String context) {
        delegate.cancelBackup(context);
    }

    @Override
    public CompletableFuture<Void> applyLabelActions(String context,
                                                     ClientDetails principal,
                                                     Sequence position,
                                                     List<LabelAction> labelActions) {
        return delegate.applyLabelActions(context, principal, position, labelActions);
    }

}
