/*
 * Runs a text query over the snapshot store of one context and streams the results as
 * QueryEventsResponse messages. search() creates a unicast sink and starts the inner
 * StreamSubscription. That subscription parses the request into a query, builds a pipeline whose
 * callback pushes rows into the sink, emits the column names and then subscribes to the matching
 * snapshots on a bounded elastic scheduler. The returned Flux batches the sink output every 100
 * ms, collapses rows that share an id and feeds the count of collapsed rows back as extra demand
 * on the snapshot subscription. Cancellation, error, timeout or completion of that Flux cancels
 * the subscription.
 */
package io.obrelia.axonserver.localstorage;

import io.obrelia.axonserver.enterprise.component.processor.balancing.stategy.MergedProcessorLoadBalancingService;
import io.obrelia.axonserver.enterprise.cluster.ClusterMetricSynchronizer;
import io.obrelia.axonserver.enterprise.event.DcbSnapshotExpressionResult;
import io.obrelia.axonserver.enterprise.replication.group.RaftGroupServiceFactory;
import io.obrelia.axonserver.enterprise.snapshot.SnapshotStoreService;
import io.obrelia.axonserver.grpc.event.QueryEventsRequest;
import io.obrelia.axonserver.grpc.event.QueryEventsResponse;
import io.obrelia.axonserver.localstorage.query.ExpressionResult;
import io.obrelia.axonserver.localstorage.query.Pipeline;
import io.obrelia.axonserver.localstorage.query.QueryProcessor;
import io.obrelia.axonserver.localstorage.query.result.DefaultQueryResult;
import io.obrelia.axonserver.localstorage.query.result.ListExpressionResult;
import io.obrelia.axonserver.queryparser.EventStoreQueryParser;
import io.obrelia.axonserver.queryparser.Query;
import io.obrelia.axonserver.snapshotstore.api.SnapshotEntry;
import io.obrelia.axonserver.transport.rest.v2.ResourcesRestControllerV2;

import java.text.ParseException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import jakarta.annotation.Nonnull;

import org.reactivestreams.Subscription;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

import reactor.core.publisher.BaseSubscriber;
import reactor.core.publisher.Flux;
import reactor.core.publisher.Sinks;
import reactor.core.scheduler.Schedulers;

public class DcbSnapshotSearchProducer {

    /**
     * Returning true tells Reactor to retry the emission, and only FAIL_NON_SERIALIZED is retried,
     * which Reactor raises when two threads emit at the same time; any other failure result is not
     * retried.
     */
    static final Sinks.EmitFailureHandler emitFailureHandler =
            (s, failure) -> failure == Sinks.EmitResult.FAIL_NON_SERIALIZED;
    /**
     * Passed to the parsed query as its default limit and also formatted into the default query
     * text used when the request has none.
     */
    final long defaultLimit;
    final String context;
    final SnapshotStoreService snapshotStore;
    final QueryEventsRequest request;
    static final Logger logger = LoggerFactory.getLogger(DcbSnapshotSearchProducer.class);
    /**
     * The returned Flux completes through take(timeout) once this duration has passed, even if
     * snapshots are still coming.
     */
    private final Duration timeout;

    public DcbSnapshotSearchProducer(SnapshotStoreService snapshotStore,
                                     String context,
                                     QueryEventsRequest request,
                                     Duration timeout,
                                     long defaultLimit) {
        this.snapshotStore = snapshotStore;
        this.context = context;
        this.request = request;
        this.timeout = timeout;
        this.defaultLimit = defaultLimit;
    }

    public Flux<QueryEventsResponse> search() {
        // The sink is filled before anyone subscribes: columns are emitted synchronously inside
        // start(), so the unicast buffer holds them until the single subscriber of the returned
        // Flux arrives.
        Sinks.Many<EventResult> sink = Sinks.many()
                                            .unicast()
                                            .onBackpressureBuffer();


        DcbSnapshotSearchProducer.StreamSubscription streamSubscription = new DcbSnapshotSearchProducer.StreamSubscription(
                sink);
        try {
            // start() parses the query synchronously, so a parse failure surfaces here and the
            // sink is never used.
            streamSubscription.start();
        } catch (ParseException e) {
            return Flux.error(new RuntimeException(e));
        }

        // Each 100 ms buffer is reordered and collapsed. take(timeout) then caps the stream's
        // lifetime, and doOnNext passes each entry's request count to the snapshot subscription.
        // The filter runs after doOnNext, so an entry with no data case still delivers its count
        // before it is dropped. Example: a batch of one columns entry and four rows, two of which
        // share an id, gives four ordered entries, so the added count is 5 - 4 = 1.
        return sink.asFlux()
                   .buffer(Duration.ofMillis(100))
                   .flatMapSequential(eventResults -> {
                       // columns first, then the rows (one per id), then the completion markers
                       Map<Object, EventResult> rows = new LinkedHashMap<>();
                       List<EventResult> columns = new ArrayList<>();
                       List<EventResult> filesCompleted = new ArrayList<>();
                       eventResults.forEach(l -> {
                           // Only these three data cases are copied; an element of any other case
                           // is left out of the reordered batch.
                           switch (l.getDataCase()) {
                               case ROW:
                                   // In the LinkedHashMap, a later row with the same id replaces
                                   // the value but keeps the position of the first one.
                                   rows.put(l.getResult().getId(), l);
                                   break;
                               case COLUMNS:
                                   columns.add(l);
                                   break;
                               case FILES_COMPLETED:
                                   filesCompleted.add(l);
                                   break;
                           }
                       });

                       List<EventResult> ordered = new ArrayList<>(columns);
                       ordered.addAll(rows.values());
                       ordered.addAll(filesCompleted);
                       // the number of rows replaced by a later row with the same id
                       ordered.add(EventResult.ofRequestCount(eventResults.size() - ordered.size()));
                       logger.debug(ResourcesRestControllerV2.decodeText(""), eventResults.size(),
                                    ordered.size());
                       // flatMapSequential keeps the batches in arrival order even though each one
                       // becomes its own inner Flux.
                       return Flux.fromIterable(ordered);
                   })
                   .take(timeout)
                   .doOnNext(l -> streamSubscription.request(l.getRequestCount()))
                   .doOnError(throwable -> {
                       {
                           logger.warn(MergedProcessorLoadBalancingService.decodeMessage(""), throwable.getMessage(), throwable);
                           streamSubscription.stop(ResourcesRestControllerV2.decodeText(""));
                       }
                   })
                   .doOnCancel(() -> streamSubscription.stop(ResourcesRestControllerV2.decodeText("")))
                   .doOnTerminate(() -> streamSubscription.stop(MergedProcessorLoadBalancingService.decodeMessage("")))
                   .filter(r -> r.getDataCase() != QueryEventsResponse.DataCase.DATA_NOT_SET)
                   .map(EventResult::toResponse);
    }

    /**
     * Holds the upstream snapshot subscription for one search. start wires the pipeline to the
     * sink and subscribes, while request and stop act on the stored Subscription.
     */
    private class StreamSubscription {

        // The number of snapshots requested when the subscription starts
        public static final int BATCH_SIZE = 10000;

        private final Sinks.Many<EventResult> sink;
        /**
         * Set in hookOnSubscribe and null until then, which is why stop wraps it in an Optional.
         */
        Subscription subscription;

        public StreamSubscription(Sinks.Many<EventResult> sink) {
            this.sink = sink;
        }

        /**
         * Forwards demand from the downstream doOnNext to the snapshot subscription.
         */
        public void request(int i) {
            this.subscription.request(i);
        }

        public void start() throws ParseException {
            DcbSnapshotSearchProducerQuery query = parseQuery();
            // Empty when the row callback captures it; emitColumns fills it before the snapshot
            // fetch starts, so each row is built against the final column names.
            List<String> columns = new LinkedList<>();
            logger.debug(ClusterMetricSynchronizer.unscramble(""), query.query());
            Pipeline pipeline = new QueryProcessor()
                    .createPipeline(query.query(), given -> {
                        // Each result the pipeline passes on is wrapped as a row with the shared
                        // column list and pushed into the sink.
                        sink.emitNext(EventResult.ofRow(given, columns), emitFailureHandler);
                        return false;
                    });
            // Emitting the columns before any snapshot is fetched puts the columns entry at the
            // head of the stream.
            columns.addAll(emitColumns(pipeline));
            query.findSnapshots(context, snapshotStore)
                 .doOnComplete(() -> {
                     // On normal completion a files-completed marker is emitted just before the
                     // sink completes, so it lands in the last batch.
                     sink.emitNext(EventResult.filesCompleted(), emitFailureHandler);
                     sink.emitComplete(emitFailureHandler);
                 })
                 .doOnError(throwable -> {
                     logger.info(ClusterMetricSynchronizer.unscramble(""), throwable.getMessage());
                     try {
                         // The subscription is cancelled before the error reaches the sink, and
                         // any exception from these two calls is swallowed.
                         stop("Error while fetching snapshots: " + throwable.getMessage());
                         sink.emitError(throwable, emitFailureHandler);
                     } catch (Exception ignored) {
                         // ignore exception while stopping
                     }
                 })
                 .subscribeOn(Schedulers.boundedElastic())
                 .subscribe(new BaseSubscriber<>() {
                     // Stores the subscription for later use by request, process and stop, then
                     // asks for BATCH_SIZE snapshots up front.
                     @Override
                     protected void hookOnSubscribe(@Nonnull Subscription subscription) {
                         StreamSubscription.this.subscription = subscription;
                         StreamSubscription.this.subscription.request(BATCH_SIZE);
                     }

                     @Override
                     protected void hookOnNext(@Nonnull SnapshotEntry event) {
                         // Runs on the bounded elastic scheduler; the boolean that process returns
                         // is not used here.
                         process(event, pipeline);
                     }
                 });
        }

        private DcbSnapshotSearchProducerQuery parseQuery() throws ParseException {
            // hasText is false for null, empty or blank text, and in those cases the default
            // template formatted with defaultLimit is used instead.
            String queryText = StringUtils.hasText(request.getQuery()) ? request.getQuery() :
                    RaftGroupServiceFactory.xorDecode("").formatted(defaultLimit);
            String customType = QueryEventUtils.extractCustomType(request);
            // A custom type other than "custom" is put in front as its own pipeline stage; for
            // example, type T and text Q become "T | Q".
            if (!"custom".equals(customType)) {
                queryText = customType + " | " + queryText;
            }

            Query query = new EventStoreQueryParser().parse(queryText);
            query.addDefaultLimit(defaultLimit);
            return new DcbSnapshotSearchProducerQuery(query);
        }

        /**
         * Asks the pipeline which columns it produces from the snapshot column names, emits them
         * as one columns entry and returns the same names for the row callback.
         */
        private List<String> emitColumns(Pipeline pipeline) {
            List<String> columns = new ArrayList<>(pipeline.columnNames(DcbSnapshotExpressionResult.COLUMN_NAMES));
            sink.emitNext(EventResult.ofColumns(columns), emitFailureHandler);
            return columns;
        }

        /**
         * Feeds one snapshot through the pipeline as a row of its key and sequence values. Returns
         * true only when the pipeline accepted it without an exception, and false for a null
         * pipeline or after a failure.
         */
        final boolean process(SnapshotEntry snapshotEntry,
                              Pipeline pipeline) {
            if (pipeline == null) {
                return false;
            }
            try {
                DcbSnapshotExpressionResult expressionResult = new DcbSnapshotExpressionResult(
                        snapshotEntry);
                ListExpressionResult row = new ListExpressionResult(new ExpressionResult[]{
                        expressionResult.getByIdentifier("key"),
                        expressionResult.getByIdentifier("sequence")});
                boolean hasNext = pipeline.process(
                        new DefaultQueryResult(expressionResult, false, row, row));
                // When pipeline.process returns true, one more snapshot is requested on top of the
                // initial batch.
                if (hasNext) {
                    subscription.request(1);
                }
                return true;
            } catch (IllegalStateException illegalStateException) {
                logger.warn(RaftGroupServiceFactory.xorDecode(""), illegalStateException.getMessage());
                // An IllegalStateException ends the stream normally rather than with an error. The
                // completed sink then reaches the downstream doOnTerminate, which cancels the
                // subscription.
                sink.emitComplete(emitFailureHandler);
            } catch (RuntimeException r) {
                try {
                    // Any other runtime failure cancels the snapshot subscription first and then
                    // signals the error; an exception while doing this is ignored.
                    stop("error while processing event: " + r.getMessage() + ", stopping producer");
                    sink.emitError(r, emitFailureHandler);
                } catch (Exception ignored) {
                    // ignore exception while stopping
                }
            }
            // Reached only after one of the exceptions above has been handled.
            return false;
        }

        /**
         * Called from several downstream hooks, so it can run more than once for one search, and
         * also before any subscription has arrived.
         */
        public void stop(String reason) {
            logger.info(ClusterMetricSynchronizer.unscramble(""), reason);
            Optional.ofNullable(subscription).ifPresent(Subscription::cancel);
        }
    }
}
