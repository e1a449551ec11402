/*
 * Wraps another EventStoreService and forwards every overridden call unchanged, except that
 * transactions from startTransaction are throttled at commit time. The returned transaction
 * forwards condition, append, appendAll and rollback to the delegate's transaction while counting
 * appended events. On commit it asks the throughput limiter about that count for the client. The
 * answer selects one of three paths: reject through the callback with TOO_MANY_REQUESTS, commit
 * after a delay, or commit immediately. Reads, label operations, backups and purges are never
 * throttled here.
 */
package io.obrelia.axonserver.enterprise.event;

import io.obrelia.axonserver.backup.BackupRequest;
import io.obrelia.axonserver.eventstore.api.LabelAction;
import io.obrelia.axonserver.eventstore.api.LabeledEvent;
import io.obrelia.axonserver.eventstore.api.Labels;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.api.SequencedEvent;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.limits.MessageThroughputLimiter;
import io.obrelia.axonserver.limits.MessageType;
import io.obrelia.axonserver.ui.LocalApiTokenService;

import java.time.Duration;
import java.time.Instant;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

import org.reactivestreams.Publisher;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import reactor.core.publisher.Mono;
import reactor.core.scheduler.Schedulers;

public class RateLimitingEventStoreService implements EventStoreService {

    private final EventStoreService delegate;
    /**
     * Its tryAcquire answer is read by commit as follows: -1 rejects, a positive value is a delay
     * in milliseconds, anything else commits now.
     */
    final MessageThroughputLimiter throughputLimiter;
    static final Logger logger = LoggerFactory.getLogger(RateLimitingEventStoreService.class);

    public RateLimitingEventStoreService(EventStoreService delegate,
                                         MessageThroughputLimiter throughputLimiter) {
        this.delegate = delegate;
        this.throughputLimiter = throughputLimiter;
    }

    @Override
    public Sequence getSequenceAt(String context, ClientDetails clientDetails, Instant timestamp) {
        return delegate.getSequenceAt(context, clientDetails, timestamp);
    }

    @Override
    public Publisher<SequencedEvent> source(String context, ClientDetails clientDetails,
                                            Set<TagsAndNameCriterion> tagsAndNameCriterion,
                                            Sequence fromSequence,
                                            Sequence toSequence) {
        return delegate.source(context, clientDetails, tagsAndNameCriterion, fromSequence, toSequence);
    }

    @Override
    public Publisher<SequencedEvent> stream(String context, ClientDetails clientDetails,
                                            Set<TagsAndNameCriterion> tagsAndNameCriterion,
                                            Sequence fromSequence) {
        return delegate.stream(context, clientDetails, tagsAndNameCriterion, fromSequence);
    }

    @Override
    public AppendTransaction startTransaction(String context, ClientDetails clientDetails) {
        // The delegate transaction starts at once. The wrapper only adds counting and the
        // throughput check around its commit.
        AppendTransaction delegateTransaction = delegate.startTransaction(context, clientDetails);
        return new AppendTransaction() {
            // Atomic so that appends from different threads are all counted. It is read once when
            // commit runs.
            private final AtomicInteger eventCount = new AtomicInteger();

            @Override
            public void condition(ConsistencyCondition condition) {
                delegateTransaction.condition(condition);
            }

            @Override
            public void append(LabeledEvent event) {
                delegateTransaction.append(event);
                // Counted only after the delegate append returns, so an append that throws adds
                // nothing to the count.
                eventCount.incrementAndGet();
            }

            @Override
            public CompletableFuture<Void> rollback() {
                return delegateTransaction.rollback();
            }

            @Override
            public void appendAll(Collection<LabeledEvent> events) {
                delegateTransaction.appendAll(events);
                // Adds the collection size. Example: one append followed by appendAll of three
                // events leaves the count at 4.
                eventCount.addAndGet(events.size());
            }

            @Override
            public void commit(CommitCallback commitCallback) {
                // The client id keys the limiter, so quotas are tracked per client.
                int size = eventCount.get();
                String clientId = clientDetails.clientId();
                // A transaction with no appended events commits without consulting the limiter and
                // uses no quota.
                if (size == 0) {
                    delegateTransaction.commit(commitCallback);
                    return;
                }
                // Charges the whole transaction as size events of type EVENT in a single request.
                long waitTime = throughputLimiter.tryAcquire(clientId, size, MessageType.EVENT);
                // Rejected: the limit description is logged and reported through the callback as
                // TOO_MANY_REQUESTS naming the client. The delegate transaction is not committed.
                if (waitTime == -1) {
                    String description = throughputLimiter.getThroughputLimitDescription();
                    logger.warn(LocalApiTokenService.F(""),
                                clientDetails,
                                size,
                                description);
                    commitCallback.onError(new MessagingPlatformException(ErrorCode.TOO_MANY_REQUESTS,
                                                                          "Event throughput limit exceeded: "
                                                                                  + description
                                                                                  + " for client: "
                                                                                  + clientDetails));
                } else if (waitTime > 0) {
                    logger.debug("", clientDetails, waitTime, size);
                    // Example: a wait of 250 returns from commit immediately and runs the delegate
                    // commit 250 ms later on a boundedElastic thread. An error from the delay
                    // reaches the callback.
                    Mono.delay(Duration.ofMillis(waitTime), Schedulers.boundedElastic())
                        .subscribe(ignored -> delegateTransaction.commit(commitCallback),
                                   t -> commitCallback.onError(t));
                } else {
                    // A wait of zero, or a negative value other than -1, commits on the calling
                    // thread.
                    delegateTransaction.commit(commitCallback);
                }
            }
        };
    }

    @Override
    public void cancelBackup(String context) {
        delegate.cancelBackup(context);
    }

    @Override
    public Sequence head(String context, ClientDetails clientDetails) {
        return delegate.head(context, clientDetails);
    }

    @Override
    public Sequence tail(String context, ClientDetails clientDetails) {
        return delegate.tail(context, clientDetails);
    }

    /**
     * Forwarded without throttling, as with the other read methods.
     */
    @Override
    public Publisher<SourceResult> source(String context, ClientDetails clientDetails,
                                          Set<TagsAndNameCriterion> tagsAndNameCriterion,
                                          Sequence fromSequence) {
        return delegate.source(context, clientDetails, tagsAndNameCriterion, fromSequence);
    }

    @Override
    public void compressAndResetLabelStore(String context, long sequence) {
        delegate.compressAndResetLabelStore(context, sequence);
    }

    @Override
    public Labels labelsFor(String context, ClientDetails clientDetails, Sequence sequence) {
        return delegate.labelsFor(context, clientDetails, sequence);
    }

    @Override
    public CompletableFuture<Void> applyLabelActions(String context, ClientDetails clientDetails,
                                                     Sequence sequence,
                                                     List<LabelAction> labelActions) {
        return delegate.applyLabelActions(context, clientDetails, sequence, labelActions);
    }

    @Override
    public long size(String context, ClientDetails clientDetails) {
        return delegate.size(context, clientDetails);
    }

    @Override
    public void performBackup(BackupRequest backupRequest) {
        delegate.performBackup(backupRequest);
    }

    @Override
    public void purgeContext(String context) {
        delegate.purgeContext(context);
    }
}
