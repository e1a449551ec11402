/*
 * Wraps another EventStoreService: each method forwards its arguments unchanged and returns the
 * delegate's result, most of them logging the call first at trace level. size,
 * compressAndResetLabelStore, labelsFor and the backup calls pass straight through without
 * logging. Label updates are also watched after the fact, with a warning when the delegate's
 * future fails. No state is kept besides the delegate, so results and exceptions reach the caller
 * as the delegate produced them.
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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logs the calls on the event store service of a context (at trace level) and the failed label updates (at warn
 * level), and hands each call to its delegate.
 */
public class LoggingEventStoreService implements EventStoreService {

    /**
     * Static, so all instances share one logger named after this class. Placeholders defer
     * formatting of the arguments, so trace calls cost little when trace is off.
     */
    private static final Logger logger = LoggerFactory.getLogger(LoggingEventStoreService.class);
    private final EventStoreService delegate;

    public LoggingEventStoreService(EventStoreService delegate) {
        this.delegate = delegate;
    }

    @Override
    public Sequence getSequenceAt(String context, ClientDetails principal, Instant fromTime) {
        logger.trace("{}: {} asks the sequence at {}", context, principal, fromTime);
        // Logged before the call, so the entry appears even when the delegate throws.
        return delegate.getSequenceAt(context, principal, fromTime);
    }

    @Override
    public Sequence head(String context, ClientDetails principal) {
        logger.trace("{}: {} asks the head", context, principal);
        return delegate.head(context, principal);
    }

    @Override
    public Sequence tail(String context, ClientDetails principal) {
        logger.trace("{}: {} asks the tail", context, principal);
        return delegate.tail(context, principal);
    }

    @Override
    public long size(String context, ClientDetails principal) {
        return delegate.size(context, principal);
    }

    @Override
    public Publisher<SequencedEvent> stream(String context, ClientDetails principal,
                                            Set<TagsAndNameCriterion> tagCriteria, Sequence fromInclusive) {
        // The criteria are logged after the position, although they come first in the parameters.
        logger.trace("{}: {} streams from {} with criteria {}", context, principal, fromInclusive, tagCriteria);
        return delegate.stream(context, principal, tagCriteria, fromInclusive);
    }

    @Override
    public void compressAndResetLabelStore(String context, long delta) {
        delegate.compressAndResetLabelStore(context, delta);
    }

    @Override
    public Publisher<SourceResult> source(String context, ClientDetails principal,
                                          Set<TagsAndNameCriterion> tagCriteria, Sequence fromInclusive) {
        logger.trace("{}: {} sources from {} with criteria {}", context, principal, fromInclusive, tagCriteria);
        return delegate.source(context, principal, tagCriteria, fromInclusive);
    }

    @Override
    public Publisher<SequencedEvent> source(String context, ClientDetails principal,
                                            Set<TagsAndNameCriterion> tagCriteria, Sequence fromInclusive,
                                            Sequence toExclusive) {
        // The upper bound is exclusive, as in the delegate's signature.
        logger.trace("{}: {} sources from {} to {} with criteria {}", context, principal, fromInclusive,
                     toExclusive, tagCriteria);
        return delegate.source(context, principal, tagCriteria, fromInclusive, toExclusive);
    }

    @Override
    public CompletableFuture<Void> applyLabelActions(String context, ClientDetails principal, Sequence position,
                                                     List<LabelAction> labelActions) {
        logger.trace("{}: {} updates the labels at {}", context, principal, position);
        // whenComplete returns a future that completes like the delegate's, with the same value or
        // exception, so the caller still sees the failure. The trailing exception argument makes
        // SLF4J log its stack trace.
        return delegate.applyLabelActions(context, principal, position, labelActions)
                       .whenComplete((r, e) -> {
                           if (e != null) {
                               logger.warn("{}: updating the labels at {} failed", context, position, e);
                           }
                       });
    }

    @Override
    public void purgeContext(String context) {
        logger.trace("{}: purge", context);
        delegate.purgeContext(context);
    }

    @Override
    public AppendTransaction startTransaction(String context, ClientDetails principal) {
        logger.trace("{}: {} starts a transaction", context, principal);
        // The returned transaction is the delegate's own, so its appends and commit are not
        // logged.
        return delegate.startTransaction(context, principal);
    }

    @Override
    public Labels labelsFor(String context, ClientDetails principal, Sequence position) {
        return delegate.labelsFor(context, principal, position);
    }

    @Override
    public void performBackup(BackupRequest backupRequest) {
        // Exceptions from the delegate, including an unsupported backup, propagate unchanged.
        delegate.performBackup(backupRequest);
    }

    @Override
    public void cancelBackup(String context) {
        delegate.cancelBackup(context);
    }
}
