/*
 * Decorates an EventStoreService by forwarding every call to the delegate and adding Micrometer
 * metrics tagged by context. Context registration callbacks add head and size gauges for DCB
 * contexts, and deregistration removes that context's meters and live counters. Reads and streams
 * are wrapped in Reactor operators that track active subscriptions, rates, durations and errors.
 * Appends go through MeteredAppendTransaction and MeteredCommitCallback, which share this class's
 * per-context active-transaction counter. Maps are keyed by context name and filled lazily with
 * computeIfAbsent, so concurrent callers for one context share a single meter or counter.
 */
package io.obrelia.axonserver.enterprise.event;

import io.obrelia.axonserver.backup.BackupRequest;
import io.obrelia.axonserver.enterprise.event.multicontext.ContextRegistration;
import io.obrelia.axonserver.eventstore.api.LabelAction;
import io.obrelia.axonserver.eventstore.api.Labels;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.api.SequencedEvent;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.metric.BaseMetricName;
import io.obrelia.axonserver.metric.MeterFactory;
import io.obrelia.axonserver.transport.rest.ResponseEntityFactory;
import io.micrometer.core.instrument.Gauge;
import io.micrometer.core.instrument.Tags;

import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.reactivestreams.Publisher;

import reactor.core.publisher.Flux;

public class MeteredEventStoreService implements EventStoreService {

    /**
     * Gauge handles are kept per context so deregistration can remove exactly the ones
     * registration added.
     */
    private final Map<String, Gauge> headGauges = new ConcurrentHashMap<>();

    private final Map<String, Gauge> sizeGauges = new ConcurrentHashMap<>();

    /**
     * Rate meters are created on first use per context and reused by later calls; they are removed
     * through their own handle on deregistration.
     */
    private final Map<String, MeterFactory.RateMeter> transactionRates = new ConcurrentHashMap<>();

    private final Map<String, MeterFactory.RateMeter> sourceRates = new ConcurrentHashMap<>();

    private final Map<String, MeterFactory.RateMeter> labelActionRates = new ConcurrentHashMap<>();

    /**
     * Live counters read by the active-count gauges; a counter from this map is handed to every
     * MeteredAppendTransaction of its context.
     */
    private final Map<String, AtomicInteger> activeTransactions = new ConcurrentHashMap<>();

    private final Map<String, AtomicInteger> activeSources = new ConcurrentHashMap<>();

    private final Map<String, AtomicInteger> activeStreams = new ConcurrentHashMap<>();

    private final EventStoreService delegate;
    private final MeterFactory meterFactory;

    public MeteredEventStoreService(EventStoreService delegate, ContextRegistration contextRegistration,
                                    MeterFactory meterFactory) {
        this.delegate = delegate;
        this.meterFactory = meterFactory;
        // Only DCB contexts get head and size gauges. Both read through suppliers, so each scrape
        // calls the delegate with system client details rather than caching a value.
        contextRegistration.onContextRegistered((context, properties) -> {
            if (context.isDcbContext()) {
                headGauges.put(context.getName(), meterFactory.gauge(BaseMetricName.DCB_LAST_SEQUENCE,
                                                                     Tags.of("context", context.getName()),
                                                                     () -> lastSequence(context.getName())));
                sizeGauges.put(context.getName(), meterFactory.gauge(BaseMetricName.DCB_CONTEXT_SIZE,
                                                                     Tags.of("context", context.getName(),
                                                                             "type",
                                                                             ResponseEntityFactory.asString((Object) "")),
                                                                     () -> contextSize(context.getName())));
            }
        });
        // Meters held in the maps are removed through their handles. Timers, counters and gauges
        // created per call without a stored handle are removed by metric name and context tag
        // instead.
        contextRegistration.onContextDeregistered((context, preserveEventStore) -> {
            Optional.ofNullable(headGauges.remove(context.getName())).ifPresent(meterFactory::remove);
            Optional.ofNullable(sizeGauges.remove(context.getName())).ifPresent(meterFactory::remove);
            Optional.ofNullable(transactionRates.remove(context.getName())).ifPresent(MeterFactory.RateMeter::remove);
            Optional.ofNullable(sourceRates.remove(context.getName())).ifPresent(MeterFactory.RateMeter::remove);
            Optional.ofNullable(labelActionRates.remove(context.getName())).ifPresent(MeterFactory.RateMeter::remove);
            meterFactory.remove(BaseMetricName.DCB_APPEND_RATE, "context", context.getName());
            meterFactory.remove(BaseMetricName.DCB_COMMIT_DURATION, "context", context.getName());
            meterFactory.remove(BaseMetricName.DCB_COMMIT_ERRORS, "context", context.getName());
            meterFactory.remove(BaseMetricName.DCB_ACTIVE_TRANSACTIONS, "context", context.getName());
            meterFactory.remove(BaseMetricName.DCB_SOURCE_RATE, "context", context.getName());
            meterFactory.remove(BaseMetricName.DCB_SOURCE_DURATION, "context", context.getName());
            meterFactory.remove(BaseMetricName.DCB_SOURCE_ERRORS, "context", context.getName());
            meterFactory.remove(BaseMetricName.DCB_ACTIVE_SOURCES, "context", context.getName());
            meterFactory.remove(BaseMetricName.DCB_ACTIVE_STREAMS, "context", context.getName());
            meterFactory.remove(BaseMetricName.DCB_STREAM_ERRORS, "context", context.getName());
            meterFactory.remove(BaseMetricName.DCB_LABEL_ACTION_DURATION, "context", context.getName());
            meterFactory.remove(BaseMetricName.DCB_LABEL_ACTION_ERRORS, "context", context.getName());
            // The counters are dropped last. A later call for the same context name starts a fresh
            // counter at zero through computeIfAbsent.
            activeTransactions.remove(context.getName());
            activeSources.remove(context.getName());
            activeStreams.remove(context.getName());
        });
    }

    @Override
    public long size(String context, ClientDetails clientDetails) {
        return delegate.size(context, clientDetails);
    }

    @Override
    public Labels labelsFor(String context, ClientDetails clientDetails, Sequence position) {
        return delegate.labelsFor(context, clientDetails, position);
    }

    // Returns -1 when the head of the context cannot be determined
    private long lastSequence(String context) {
        try {
            return delegate.head(context, ClientDetails.SYSTEM).value() - 1;
        } catch (Exception ex) {
            return -1;
        }
    }

    @Override
    public void purgeContext(String context) {
        delegate.purgeContext(context);
    }

    // Returns -1 when the size of the context cannot be determined
    private long contextSize(String context) {
        // Same fallback as lastSequence: any exception from the delegate shows as -1 on the size
        // gauge.
        try {
            return delegate.size(context, ClientDetails.SYSTEM);
        } catch (Exception ex) {
            return -1;
        }
    }

    @Override
    public CompletableFuture<Void> applyLabelActions(String context,
                                                     ClientDetails clientDetails,
                                                     Sequence position,
                                                     List<LabelAction> labelActions) {
        // Captured when the method is called, so the recorded duration covers the whole
        // asynchronous apply up to the delegate's completion.
        AtomicLong start = new AtomicLong(System.currentTimeMillis());
        Tags tags = Tags.of("context", context);
        return delegate.applyLabelActions(context, clientDetails, position, labelActions)
                       .thenAccept(r -> {
                           // The timer and the rate meter are touched only on success; a failed
                           // apply shows up only in the error counter.
                           long duration = System.currentTimeMillis() - start.get();
                           meterFactory.timer(BaseMetricName.DCB_LABEL_ACTION_DURATION, tags)
                                       .record(duration, TimeUnit.MILLISECONDS);
                           labelActionRates.computeIfAbsent(context, c -> meterFactory.rateMeter(BaseMetricName.DCB_LABEL_ACTION_RATE,
                                                                                                tags))
                                           .mark();
                       })
                       .exceptionally(ex -> {
                           // This also catches a failure thrown by the success-path metering
                           // above. Rethrowing the wrapped exception keeps the returned future
                           // failed instead of completing normally.
                           Tags errorTags = tags.and("error", ErrorCode.fromException(ex).getCode());
                           meterFactory.counter(BaseMetricName.DCB_LABEL_ACTION_ERRORS, errorTags)
                                       .increment();
                           throw MessagingPlatformException.create(ex);
                       });
    }

    @Override
    public Sequence getSequenceAt(String context, ClientDetails clientDetails, Instant instant) {
        return delegate.getSequenceAt(context, clientDetails, instant);
    }

    @Override
    public void performBackup(BackupRequest backupRequest) {
        delegate.performBackup(backupRequest);
    }

    @Override
    public Sequence head(String context, ClientDetails clientDetails) {
        return delegate.head(context, clientDetails);
    }

    @Override
    public Publisher<SequencedEvent> source(String context, ClientDetails clientDetails,
                                            Set<TagsAndNameCriterion> tagsAndNamesCriteria, Sequence start,
                                            Sequence end) {
        Tags tags = Tags.of("context", context);
        // This initial value is overwritten in doFirst, so the recorded duration runs from
        // subscription rather than from this call.
        AtomicLong startTime = new AtomicLong(System.currentTimeMillis());
        return Flux.from(delegate.source(context, clientDetails, tagsAndNamesCriteria, start, end))
                   .doFirst(() -> {
                       startTime.set(System.currentTimeMillis());
                       AtomicInteger active = activeSources.computeIfAbsent(context, c -> new AtomicInteger());
                       active.incrementAndGet();
                       // The gauge is registered on the shared per-context counter, so every
                       // subscription to that context reads the same value.
                       meterFactory.gauge(BaseMetricName.DCB_ACTIVE_SOURCES, tags, active::get);

                       sourceRates.computeIfAbsent(context, c -> meterFactory.rateMeter(BaseMetricName.DCB_SOURCE_RATE, tags)).mark();
                   })
                   .doOnError(e -> {
                       Tags errorTags = tags.and("error", ErrorCode.fromException(e).getCode());
                       meterFactory.counter(BaseMetricName.DCB_SOURCE_ERRORS, errorTags).increment();
                   })
                   .doOnComplete(() -> {
                       // Duration is recorded only on normal completion; errored or cancelled
                       // subscriptions are not timed.
                       long duration = System.currentTimeMillis() - startTime.get();
                       meterFactory.timer(BaseMetricName.DCB_SOURCE_DURATION, tags).record(duration, TimeUnit.MILLISECONDS);
                   })
                   .doFinally(s -> {
                       // doFinally runs on completion, error or cancellation, so each subscription
                       // lowers the count exactly once. It relies on the entry created in doFirst.
                       activeSources.get(context).decrementAndGet();
                   });
    }

    @Override
    public Sequence tail(String context, ClientDetails clientDetails) {
        return delegate.tail(context, clientDetails);
    }

    @Override
    public Publisher<SourceResult> source(String context, ClientDetails clientDetails,
                                          Set<TagsAndNameCriterion> tagsAndNamesCriteria, Sequence start) {
        // Same metering as the bounded source overload, with the same meter names, so both
        // overloads feed one set of source metrics per context.
        Tags tags = Tags.of("context", context);
        AtomicLong startTime = new AtomicLong(System.currentTimeMillis());
        return Flux.from(delegate.source(context, clientDetails, tagsAndNamesCriteria, start))
                   .doFirst(() -> {
                       startTime.set(System.currentTimeMillis());
                       AtomicInteger sources = activeSources.computeIfAbsent(context, c -> new AtomicInteger());
                       sources.incrementAndGet();
                       meterFactory.gauge(BaseMetricName.DCB_ACTIVE_SOURCES, tags, sources::get);

                       sourceRates.computeIfAbsent(context, c -> meterFactory.rateMeter(BaseMetricName.DCB_SOURCE_RATE, tags)).mark();
                   })
                   .doOnError(e -> {
                       Tags errorTags = tags.and("error", ErrorCode.fromException(e).getCode());
                       meterFactory.counter(BaseMetricName.DCB_SOURCE_ERRORS, errorTags)
                                   .increment();
                   })
                   .doOnComplete(() -> {
                       long duration = System.currentTimeMillis() - startTime.get();
                       meterFactory.timer(BaseMetricName.DCB_SOURCE_DURATION, tags)
                                   .record(duration, TimeUnit.MILLISECONDS);
                   })
                   .doFinally(s -> {
                       // Decrements the counter shared with the other source overload, matching
                       // the increment done in this pipeline's doFirst.
                       activeSources.get(context).decrementAndGet();
                   });
    }

    @Override
    public void cancelBackup(String backupName) {
        delegate.cancelBackup(backupName);
    }

    @Override
    public Publisher<SequencedEvent> stream(String context,
                                            ClientDetails clientDetails,
                                            Set<TagsAndNameCriterion> tagsAndNamesCriteria,
                                            Sequence start) {
        Tags tags = Tags.of("context", context);
        // Streams get only an active-count gauge and an error counter. There is no rate or
        // duration metering, unlike source.
        return Flux.from(delegate.stream(context, clientDetails, tagsAndNamesCriteria, start))
                   .doFirst(() -> {
                       AtomicInteger active = activeStreams.computeIfAbsent(context, c -> new AtomicInteger());
                       active.incrementAndGet();
                       meterFactory.gauge(BaseMetricName.DCB_ACTIVE_STREAMS, tags, active::get);
                   })
                   .doOnError(e -> {
                       Tags errorTags = tags.and("error", ErrorCode.fromException(e).getCode());
                       meterFactory.counter(BaseMetricName.DCB_STREAM_ERRORS, errorTags)
                                   .increment();
                   })
                   .doFinally(s -> activeStreams.get(context).decrementAndGet());
    }

    @Override
    public AppendTransaction startTransaction(String context, ClientDetails clientDetails) {
        // The delegate transaction is created first, so if the delegate throws, no counter is
        // raised and no meter is touched.
        AppendTransaction delegateTransaction = delegate.startTransaction(context, clientDetails);
        Tags tags = Tags.of("context", context);
        MeterFactory.RateMeter rateMeter = transactionRates.computeIfAbsent(context,
                                                               c -> meterFactory.rateMeter(BaseMetricName.DCB_APPEND_RATE,
                                                                                           tags));

        // The same counter instance is shared by all open transactions of this context. The
        // increment happens in the MeteredAppendTransaction constructor, and its decrements in
        // rollback or the commit callback.
        AtomicInteger active = activeTransactions.computeIfAbsent(context, c -> new AtomicInteger());
        return new MeteredAppendTransaction(context, delegateTransaction, rateMeter, active, meterFactory);
    }
}
