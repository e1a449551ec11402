/*
 * Wraps the caller's commit callback so a commit outcome is metered before the caller is told.
 * Acceptance lowers the transaction's active count and times it, and an error lowers the count and
 * counts the failure by error code. Sync is only forwarded.
 */
package io.obrelia.axonserver.enterprise.event;

import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.metric.BaseMetricName;
import io.micrometer.core.instrument.Tags;

import java.util.concurrent.TimeUnit;

class MeteredCommitCallback implements EventStoreService.CommitCallback {

    final MeteredAppendTransaction transaction;
    final EventStoreService.CommitCallback callback;


    MeteredCommitCallback(MeteredAppendTransaction transaction, EventStoreService.CommitCallback callback) {
        this.transaction = transaction;
        this.callback = callback;
    }


    @Override
    public void onSync(Sequence sequence) {
        // Sync is forwarded without metering and leaves the active count unchanged.
        callback.onSync(sequence);
    }


    @Override
    public void onAccepted(Sequence sequence) {
        transaction.activeTransactions.decrementAndGet();
        // Measured from the transaction's creation: created at 1000 ms and accepted at 1250 ms
        // records 250 ms.
        long duration = System.currentTimeMillis() - transaction.startTime.get();
        transaction.meterFactory.timer(BaseMetricName.DCB_COMMIT_DURATION, Tags.of("context", transaction.contextName))
                                .record(duration, TimeUnit.MILLISECONDS);
        callback.onAccepted(sequence);
    }

    @Override
    public void onError(Throwable t) {
        transaction.activeTransactions.decrementAndGet();

        // The error code becomes a tag, so each code gets its own counter series per context.
        Tags errorTags = Tags.of("context", transaction.contextName,
                                 "error", ErrorCode.fromException(t).getCode());
        transaction.meterFactory.counter(BaseMetricName.DCB_COMMIT_ERRORS, errorTags)
                                .increment();

        callback.onError(t);
    }
}
