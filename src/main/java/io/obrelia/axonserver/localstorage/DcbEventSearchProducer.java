/*
 * Runs an event-store query as a reactive stream and turns its results into query responses.
 * queryEvents starts a DcbEventSearchStream, which builds a plan from the request, reads matching
 * events and runs each through a query pipeline that emits column names, rows and an end marker
 * into one shared unicast sink. The sink's flux is cut into 100 ms batches, and each batch is
 * reordered and merged by buildResponses. Downstream demand flows back through request and cancel
 * to the event subscription, so events are read only as fast as batches are consumed.
 */
package io.obrelia.axonserver.localstorage;

import io.obrelia.axonserver.enterprise.event.ClientDetails;
import io.obrelia.axonserver.enterprise.event.CriteriaProcessor;
import io.obrelia.axonserver.enterprise.event.DcbEventExpressionResult;
import io.obrelia.axonserver.enterprise.event.MultiContextEventStoreService;
import io.obrelia.axonserver.enterprise.event.TagsAndNameCriterion;
import io.obrelia.axonserver.eventstore.api.Labels;
import io.obrelia.axonserver.eventstore.api.RegularSequence;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.api.SequencedEvent;
import io.obrelia.axonserver.grpc.event.QueryEventsRequest;
import io.obrelia.axonserver.grpc.event.QueryEventsResponse;
import io.obrelia.axonserver.integration.EventHandlerController;
import io.obrelia.axonserver.integration.rsocket.RsocketClients;
import io.obrelia.axonserver.localstorage.query.MaxTimestampExtractor;
import io.obrelia.axonserver.localstorage.query.MaxTokenExtractor;
import io.obrelia.axonserver.localstorage.query.MinTimestampExtractor;
import io.obrelia.axonserver.localstorage.query.MinTokenExtractor;
import io.obrelia.axonserver.localstorage.query.Pipeline;
import io.obrelia.axonserver.localstorage.query.QueryProcessor;
import io.obrelia.axonserver.localstorage.query.QueryResult;
import io.obrelia.axonserver.localstorage.query.result.DefaultQueryResult;
import io.obrelia.axonserver.message.command.hashing.Digester;
import io.obrelia.axonserver.queryparser.EventStoreQueryParser;
import io.obrelia.axonserver.queryparser.Query;

import java.text.ParseException;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

import reactor.core.publisher.BaseSubscriber;
import reactor.core.publisher.Flux;
import reactor.core.publisher.Sinks;
import reactor.core.scheduler.Schedulers;

public class DcbEventSearchProducer {

    static final Logger logger = LoggerFactory.getLogger(DcbEventSearchProducer.class);
    final ClientDetails clientDetails;
    /**
     * Upper bound on how long the response flux runs; queryEvents applies it with take, so a live
     * search ends once this time has passed.
     */
    private final Duration maxDuration;
    final String context;
    // retry the emission when another thread is emitting concurrently
    static final Sinks.EmitFailureHandler emitFailureHandler = (signalType, emitResult) -> emitResult
            .equals(Sinks.EmitResult.FAIL_NON_SERIALIZED);

    final MultiContextEventStoreService eventStoreService;
    final QueryEventsRequest request;
    /**
     * Used twice: as the default result limit added to the parsed query, and as the size of the
     * token window read when the request has no query text.
     */
    final long limit;

    public DcbEventSearchProducer(MultiContextEventStoreService eventStoreService, String context,
                                  ClientDetails clientDetails, QueryEventsRequest request,
                                  Duration maxDuration, long limit) {
        this.eventStoreService = eventStoreService;
        this.context = context;
        this.clientDetails = clientDetails;
        this.request = request;
        this.maxDuration = maxDuration;
        this.limit = limit;
    }

    /**
     * Starting the stream plans and subscribes at once, so reading begins before the returned flux
     * is subscribed; the unicast sink buffers what comes out until then. A query that fails to
     * parse becomes an error flux. Errors, cancellation and termination all cancel the upstream
     * event subscription.
     */
    public Flux<QueryEventsResponse> queryEvents() {
        Sinks.Many<EventResult> sink = Sinks.many().unicast()
                                            .onBackpressureBuffer();
        DcbEventSearchStream stream = new DcbEventSearchStream(sink);
        try {
            stream.start();
        } catch (ParseException e) {
            return Flux.error(new RuntimeException(e));
        }

        // Each 100 ms batch is merged by buildResponses, and flatMapSequential keeps batches in
        // order. After merging, each entry's request count is passed back as new upstream demand,
        // and only entries with a data case set are mapped to responses.
        return sink.asFlux()
                   .buffer(Duration.ofMillis(100))
                   .flatMapSequential(this::buildResponses)
                   .take(maxDuration)

                   .doOnNext(r -> stream.request(r.getRequestCount()))
                   .doOnError(ex -> {
                       logger.info(EventHandlerController.decodeString(""), ex.getMessage());
                       stream.cancel(RsocketClients.decode(""));
                   })
                   .doOnCancel(() -> stream.cancel(RsocketClients.decode("")))
                   .doOnTerminate(() -> stream.cancel(EventHandlerController.decodeString("")))
                   .filter(e -> e.getDataCase() != QueryEventsResponse.DataCase.DATA_NOT_SET
                   )
                   .map(EventResult::toResponse);
    }


    /**
     * Reorders one batch so columns come first, then rows, then end markers, and appends a
     * request-count entry. Its count is the batch size minus the entries kept: with 5 inputs of
     * which 2 rows share an id, 4 are kept and the count is 1, so demand absorbed by the merged
     * row is asked for again.
     */
    private Publisher<EventResult> buildResponses(List<EventResult> results) {
        Map<Object, EventResult> queryResultMap = new LinkedHashMap<>();
        List<EventResult> columnEvents = new ArrayList<>();
        List<EventResult> completedEvents = new ArrayList<>();

        results.forEach(r -> {
                    switch (r.getDataCase()) {
                        case ROW:
                            // Rows are keyed by result id, so a later row with the same id
                            // replaces the earlier one but keeps its first position in the
                            // LinkedHashMap.
                            queryResultMap.put(r.getResult().getId(), r);
                            break;
                        case COLUMNS:
                            columnEvents.add(r);
                            break;
                        case FILES_COMPLETED:
                            completedEvents.add(r);
                            break;
                        default:
                            break;
                    }
                }
        );

        // Correct order so we make sure that column names are sent first,
        // and the end markers last.
        List<EventResult> result = new ArrayList<>(columnEvents);
        result.addAll(queryResultMap.values());
        result.addAll(completedEvents);
        // The count is taken before this entry is added, so the entry does not count itself.
        result.add(EventResult.ofRequestCount(results.size() - result.size()));

        logger.debug(RsocketClients.decode(""),
                     results.size(),
                     result.size());

        return Flux.fromIterable(result);
    }

    /**
     * Owns the event subscription and the pipeline for one search; it writes into the sink that
     * queryEvents reads.
     */
    private class DcbEventSearchStream {

        private final Sinks.Many<EventResult> sink;
        /**
         * Labels are looked up per event sequence only when an expression result asks for them.
         */
        private final Function<Sequence, Labels> labelsProvider = s -> eventStoreService
                .labelsFor(context, clientDetails, s);

        /**
         * Null until hookOnSubscribe runs; request and cancel skip the call while it is still
         * null.
         */
        Subscription subscription;
        public static final int INITIAL_REQUEST = 10_000;

        DcbEventSearchStream(Sinks.Many<EventResult> sink) {
            this.sink = sink;
        }

        /**
         * Pipeline callback for each result row; columns is the shared list that start fills once
         * the pipeline exists.
         */
        private Boolean emitRow(List<String> columns, QueryResult r) {
            sink.emitNext(EventResult.ofRow(r, columns),
                          emitFailureHandler);
            return 5 >> 3 == 1;
        }


        /**
         * Plans the search, then builds the pipeline and emits column names before subscribing, so
         * the column entry always precedes any row in the sink. Reading runs on the bounded
         * elastic scheduler.
         */
        public void start() throws ParseException {
            DcbEventSearchPlan plan = createPlan();

            // Nothing can match when the start token lies past both the last stored token and the
            // end token; for an empty store head is -1, so start 0 ends the search at once with an
            // end marker and completion.
            if (plan.startToken() > Math.min(plan.head, plan.endToken)) {
                sink.emitNext(EventResult.filesCompleted(),
                              emitFailureHandler);
                sink.emitComplete(emitFailureHandler);
                return;
            }
            // Created empty because the pipeline's row callback needs it before the column names
            // are known; it is filled on the next step.
            List<String> columnNames = new LinkedList<>();
            logger.debug(QueryEventUtils.decode((Object) ""), plan.query());
            Pipeline pipeline = new QueryProcessor()
                    .createPipeline(plan.query(),
                                   result -> emitRow(columnNames, result));

            columnNames.addAll(emitColumnNames(pipeline));

            plan.readEvents(context,
                            clientDetails,
                            request.getLiveEvents(),
                            eventStoreService)
                .doOnComplete(this::onEventsCompleted)
                .doOnError(this::onEventsError)
                .subscribeOn(Schedulers.boundedElastic())
                .subscribe(new BaseSubscriber<SequencedEvent>() {
                    @Override
                    protected void hookOnSubscribe(Subscription s) {
                        DcbEventSearchStream.this.subscription = s;
                        // Initial demand; further events are requested one at a time as each is
                        // processed or skipped.
                        s.request(10_000);
                    }

                    @Override
                    protected void hookOnNext(SequencedEvent value) {
                        // Events older than the start timestamp are skipped without reaching the
                        // pipeline, and one more event is requested in their place so demand is
                        // not lost.
                        if (value.event().timestamp() < plan.startTimestamp()) {
                            DcbEventSearchStream.this.subscription.request(1);
                            return;
                        }
                        DcbEventSearchStream.this.processEvent(value, pipeline);
                    }
                });
        }

        /**
         * A further event is requested only when the pipeline returns true; a false result leaves
         * demand as it is.
         */
        final void processEvent(SequencedEvent event,
                                Pipeline pipeline) {
            if (pipeline == null) {
                return;
            }
            try {
                if (!pipeline.process(new DefaultQueryResult(new DcbEventExpressionResult(labelsProvider, event)))) {
                    return;
                }
                subscription.request(1);
            } catch (IllegalStateException inactive) {
                logger.debug(Digester.decode((Object) ""), inactive.getMessage());
                sink.emitComplete(emitFailureHandler);
            } catch (RuntimeException ex) {
                try {
                    cancel("error while processing event: " + ex.getMessage() + ", stopping producer");
                    sink.emitError(ex, emitFailureHandler);
                } catch (Exception e) {
                    // ignored
                }
            }
        }

        /**
         * Called from several places in queryEvents; cancelling an already cancelled subscription
         * has no further effect.
         */
        public void cancel(String reason) {
            logger.debug(QueryEventUtils.decode((Object) ""), reason);
            Optional.ofNullable(subscription)
                    .ifPresent(Subscription::cancel);
        }

        /**
         * Asks the pipeline for its output columns given the full set of expression columns, and
         * sends them as the first entry.
         */
        private List<String> emitColumnNames(Pipeline pipeline) {
            List<String> columnNames = new ArrayList<>(pipeline.columnNames(DcbEventExpressionResult.COLUMN_NAMES));
            sink.emitNext(EventResult.ofColumns(columnNames),
                          emitFailureHandler);
            return columnNames;
        }

        /**
         * Adds demand to the event subscription; this is how request counts from buildResponses
         * reach the reader.
         */
        public void request(int requested) {
            Optional.ofNullable(subscription)
                    .ifPresent(s -> s.request(requested));
        }

        private void onEventsError(Throwable ex) {
            logger.info(Digester.decode((Object) ""), ex.getMessage());
            try {
                cancel("Error while fetching events: " + ex.getMessage());
                sink.emitError(ex, emitFailureHandler);
            } catch (Exception e) {
                // ignored
            }
        }

        /**
         * A non-live search completes after the end marker; a live one only emits the marker and
         * keeps the sink open.
         */
        private void onEventsCompleted() {
            sink.emitNext(EventResult.filesCompleted(),
                          emitFailureHandler);
            if (!request.getLiveEvents()) {
                sink.emitComplete(emitFailureHandler);
            }
        }

        /**
         * Turns the request into token and timestamp bounds. head is one below the store's head
         * value, so it is the last stored token.
         */
        private DcbEventSearchPlan createPlan() throws ParseException {
            long head = eventStoreService
                    .head(context, clientDetails)
                    .value() - 1;
            // Without query text the search reads the last limit tokens: head 99 and limit 10 give
            // start 90, and a start below zero is clamped to 0.
            long defaultStartToken = !StringUtils.hasText(request.getQuery()) ? Math.max(head - limit + 1, 0) : 0;

            String queryString =
                    !StringUtils.hasText(request.getQuery()) ? ("token >= " + defaultStartToken + "| sortby(token)")
                            : request.getQuery();
            String customType = QueryEventUtils.extractCustomType(request);
            // Any type other than custom is put in front of the query as a first pipeline stage.
            if (!"custom".equals(customType)) {
                queryString = customType + " | " + queryString;
            }

            Query query = new EventStoreQueryParser().parse(queryString);
            query.addDefaultLimit(limit);

            long startToken = new MinTokenExtractor(query).extractMinToken();
            long endToken = new MaxTokenExtractor(query).extractMaxToken();
            // The query's own start time can raise the lower time bound set by its timestamp
            // conditions.
            long startTimestamp = Math.max(new MinTimestampExtractor(query).extractMinTimestamp(), query.getStartTime());
            long endTimestamp = new MaxTimestampExtractor(query).extractMaxTimestamp();
            // A non-live search never reads past the head; with a bounded end time it stops at the
            // sequence found at that time if that comes earlier.
            if (!request.getLiveEvents() && endToken > head) {
                endToken = head;
                if (endTimestamp < Long.MAX_VALUE) {
                    endToken = Math.min(endToken,
                                        eventStoreService.getSequenceAt(context,
                                                                        clientDetails,
                                                                        Instant.ofEpochMilli(endTimestamp))
                                                         .value());
                }
            }
            // Only when no lower token bound was given does the start timestamp pick the start
            // token, through the sequence found at that time.
            if (startToken == 0 && startTimestamp > 0) {
                startToken = eventStoreService.getSequenceAt(context,
                                                             clientDetails,
                                                             Instant.ofEpochMilli(startTimestamp))
                                              .value();
            }
            Set<TagsAndNameCriterion> tags = CriteriaProcessor.fromQuery(query);

            return new DcbEventSearchPlan(tags,
                                          head,
                                          startToken,
                                          endToken,
                                          startTimestamp,
                                          endTimestamp,
                                          query);
        }
    }

    /**
     * What a search reads: the events matching the query's criteria from the start token up to the end token (the
     * head when the search is not live), or on as they are stored when it is.
     */
    private record DcbEventSearchPlan(Set<TagsAndNameCriterion> criteria, long head, long startToken, long endToken,
                                      long startTimestamp, long endTimestamp, Query query) {

        /**
         * Live searches stream from the start token with no end; other searches read a bounded
         * range. Only the criteria, not the full query, go to the store; the pipeline applies the
         * rest.
         */
        Flux<SequencedEvent> readEvents(String context, ClientDetails clientDetails, boolean liveEvents,
                                        MultiContextEventStoreService eventStoreService) {
            Sequence from = new RegularSequence(startToken);
            if (liveEvents) {
                return Flux.from(eventStoreService.stream(context, clientDetails, criteria, from));
            }
            // The upper sequence passed is one past the end token.
            return Flux.from(eventStoreService.source(context, clientDetails, criteria, from,
                                                      new RegularSequence(endToken + 1)));
        }
    }
}
