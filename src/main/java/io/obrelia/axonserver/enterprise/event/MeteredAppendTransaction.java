/*
 * Wraps an append transaction so the per-context count of open transactions rises when the wrapper
 * is built, each appended event marks a shared rate meter, and the outcome lowers the count again.
 * Rollback lowers the count directly. Commit hands the delegate a MeteredCommitCallback, which
 * lowers the count and records timing or errors when the delegate reports back.
 */
package io.obrelia.axonserver.enterprise.event;

import io.obrelia.axonserver.eventstore.api.LabeledEvent;
import io.obrelia.axonserver.metric.BaseMetricName;
import io.obrelia.axonserver.metric.MeterFactory;
import io.micrometer.core.instrument.Tags;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

class MeteredAppendTransaction implements EventStoreService.AppendTransaction {

    private final EventStoreService.AppendTransaction delegate;
    private final MeterFactory.RateMeter commitRateMeter;

    /**
     * Set at construction, so the duration MeteredCommitCallback records runs from the
     * transaction's creation to its acceptance, not just the commit call.
     */
    final AtomicLong startTime = new AtomicLong(System.currentTimeMillis());
    final String contextName;
    /**
     * Per-context counter shared with MeteredEventStoreService and every other transaction of that
     * context; this class decrements it only in rollback, and the callback handles commit
     * outcomes.
     */
    final AtomicInteger activeTransactions;
    final MeterFactory meterFactory;

    public MeteredAppendTransaction(String contextName, EventStoreService.AppendTransaction delegate,
                                    MeterFactory.RateMeter commitRateMeter,
                                    AtomicInteger activeTransactions,
                                    MeterFactory meterFactory) {
        this.contextName = contextName;
        this.delegate = delegate;
        this.commitRateMeter = commitRateMeter;
        this.activeTransactions = activeTransactions;
        this.meterFactory = meterFactory;
        // The counter is raised before the gauge call; the gauge reads it lazily through the
        // supplier at each scrape.
        activeTransactions.incrementAndGet();
        meterFactory.gauge(BaseMetricName.DCB_ACTIVE_TRANSACTIONS, Tags.of("context", contextName), activeTransactions::get);
    }

    @Override
    public CompletableFuture<Void> rollback() {
        activeTransactions.decrementAndGet();
        return delegate.rollback();
    }

    @Override
    public void append(LabeledEvent eventMessage) {
        // Marked once per event before forwarding, so the meter counts appended events rather than
        // commits.
        commitRateMeter.mark();
        delegate.append(eventMessage);
    }

    @Override
    public void commit(EventStoreService.CommitCallback callback) {
        delegate.commit(new MeteredCommitCallback(this, callback));
    }

    @Override
    public void condition(ConsistencyCondition consistencyCondition) {
        delegate.condition(consistencyCondition);
    }
}
