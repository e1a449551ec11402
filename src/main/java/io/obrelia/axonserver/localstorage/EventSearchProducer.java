/*
 * Runs a text query against one context's event storage engine and streams the results as
 * QueryEventsResponse messages. prepareQuery turns the request into a parsed query plus token and
 * timestamp bounds. search builds an EventSearchProducerStream around a unicast sink and starts
 * it. The returned Flux batches the sink output, collapses rows that share an id and passes the
 * count of collapsed rows back to the stream as new demand. Filter queries use a smaller read
 * batch and a shorter buffer window, and cancellation, error, timeout or completion of the Flux
 * stops the stream.
 */
package io.obrelia.axonserver.localstorage;

import io.obrelia.axonserver.enterprise.cluster.events.ClusterEvents;
import io.obrelia.axonserver.grpc.event.QueryEventsRequest;
import io.obrelia.axonserver.grpc.event.QueryEventsResponse;
import io.obrelia.axonserver.localstorage.query.AggregateIdExtractor;
import io.obrelia.axonserver.localstorage.query.MaxTimestampExtractor;
import io.obrelia.axonserver.localstorage.query.MaxTokenExtractor;
import io.obrelia.axonserver.localstorage.query.MinTimestampExtractor;
import io.obrelia.axonserver.localstorage.query.MinTokenExtractor;
import io.obrelia.axonserver.localstorage.query.QueryProcessor;
import io.obrelia.axonserver.message.command.RegistrationEntry;
import io.obrelia.axonserver.queryparser.EventStoreQueryParser;
import io.obrelia.axonserver.queryparser.Query;

import java.text.ParseException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Sinks;

public class EventSearchProducer {

    static final Logger logger = LoggerFactory.getLogger(EventSearchProducer.class);
    static final Sinks.EmitFailureHandler emitFailureHandler = (s, failure) -> failure == Sinks.EmitResult.FAIL_NON_SERIALIZED;
    /**
     * Sets the number of most recent tokens searched when the request has no query text, and is
     * also passed to every parsed query as its default limit.
     */
    private final long tokenWindow;
    private static final String TOKEN_KEY = "token";
    final EventStorageEngine storageEngine;
    final QueryEventsRequest request;
    /**
     * Lifetime of the returned Flux, applied through take(timeout).
     */
    private final Duration timeout;
    /**
     * Package-private like the other fields, so EventSearchProducerStream reaches it through the
     * producer passed to it.
     */
    final EventDecorator decorator;

    public EventSearchProducer(EventStorageEngine storageEngine,
                               QueryEventsRequest request,
                               Duration timeout,
                               long tokenWindow,
                               EventDecorator decorator) {
        this.storageEngine = storageEngine;
        this.request = request;
        this.timeout = timeout;
        this.tokenWindow = tokenWindow;
        this.decorator = decorator;
    }

    public Flux<QueryEventsResponse> search() {
        try {
            EventSearchProducerQuery searchQuery = prepareQuery();
            // A throwaway pipeline, whose callback only returns false, is built just to learn
            // whether the query is a filter.
            boolean isFilter = new QueryProcessor().createPipeline(searchQuery.getQuery(), (a) -> false)
                                                   .isFilter();
            Sinks.Many<EventResult> sink = Sinks.many()
                                                .unicast()
                                                .onBackpressureBuffer();

            // Filter queries read 100 events per batch and other queries 10000. Streaming starts
            // before the Flux is returned, so early results wait in the unicast buffer.
            EventSearchProducerStream stream = new EventSearchProducerStream(this, sink, isFilter ? 100 : 10000, searchQuery);
            stream.startStreaming();

            // Batching works as in the snapshot search, except the window is 10 ms for filters and
            // 100 ms otherwise. Each batch becomes the columns, the rows unique by id, the
            // completion markers and a request-count entry. doOnNext hands every entry's count to
            // requestEvents before the filter drops entries with no data case.
            return sink.asFlux()
                       .buffer(Duration.ofMillis(isFilter ? 10 : 100))
                       .flatMapSequential(eventResults -> {
                           // columns first, then the rows (one per id), then the completion markers
                           Map<Object, EventResult> rows = new LinkedHashMap<>();
                           List<EventResult> columns = new ArrayList<>();
                           List<EventResult> filesCompleted = new ArrayList<>();
                           eventResults.forEach(l -> {
                               switch (l.getDataCase()) {
                                   case ROW:
                                       // The LinkedHashMap keeps the first position of an id while
                                       // a later row replaces its value.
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

                           logger.debug(ClusterEvents.decodeString(""), eventResults.size(), ordered.size());

                           return Flux.fromIterable(ordered);
                       })
                       .take(timeout)
                       .doOnNext(l -> stream.requestEvents(l.getRequestCount()))
                       .doOnError(throwable -> {
                           logger.info(RegistrationEntry.decodeLiteral(""), throwable.getMessage());
                           stream.stopStreaming(ClusterEvents.decodeString(""));
                       })
                       .doOnCancel(() -> stream.stopStreaming(ClusterEvents.decodeString("")))
                       .doOnTerminate(() -> stream.stopStreaming(RegistrationEntry.decodeLiteral("")))
                       .filter(r -> r.getDataCase() != QueryEventsResponse.DataCase.DATA_NOT_SET)
                       .map(EventResult::toResponse);
        } catch (ParseException parseException) {
            // Unlike the snapshot search, the ParseException is passed on as is rather than
            // wrapped in a RuntimeException.
            return Flux.error(parseException);
        }
    }

    /**
     * Example with no query text, lastToken 999 and tokenWindow 100: startToken is max(999 - 100 +
     * 1, 0) = 900, and the text becomes "token >= 900| sortby(token)", which covers the last 100
     * tokens. With lastToken 40 the start clamps to 0.
     */
    private EventSearchProducerQuery prepareQuery() throws ParseException {
        long lastToken = storageEngine.getLastToken();
        long startToken = !StringUtils.hasText(request.getQuery()) ?
                Math.max(lastToken - tokenWindow + 1, 0) : 0;

        String queryText = !StringUtils.hasText(request.getQuery()) ? "token >= " + startToken + "| sortby(token)" :
                request.getQuery();
        String customType = QueryEventUtils.extractCustomType(request);
        // A custom type other than "custom" becomes a leading pipeline stage in front of the query
        // text.
        if (!"custom".equals(customType)) {
            queryText = customType + " | " + queryText;
        }

        Query query = new EventStoreQueryParser().parse(queryText);
        query.addDefaultLimit(tokenWindow);

        // The token and timestamp bounds are read from the parsed query's conditions. The lower
        // timestamp bound takes the later of the condition and the query's own start time.
        String aggregateId = new AggregateIdExtractor(query).extractAggregateId();
        long minToken = new MinTokenExtractor(query).extractMinToken();
        long maxToken = new MaxTokenExtractor(query).extractMaxToken();
        long minTimestamp = Math.max(new MinTimestampExtractor(query).extractMinTimestamp(), query.getStartTime());
        long maxTimestamp = new MaxTimestampExtractor(query).extractMaxTimestamp();

        // Without live events the scan cannot go past the last stored token. A finite maxTimestamp
        // narrows it further to the token at that time, while live requests keep the query's
        // maxToken.
        if (!request.getLiveEvents() && maxToken > lastToken) {
            maxToken = lastToken;
            if (maxTimestamp < Long.MAX_VALUE) {
                maxToken = Math.min(maxToken, storageEngine.getTokenAt(maxTimestamp));
            }
        }
        // When the token lower bound is 0 and the timestamp lower bound is positive, the timestamp
        // is turned into a starting token, so a time-only condition still gets a token to start
        // from.
        if (minToken == 0 && minTimestamp > 0) {
            minToken = storageEngine.getTokenAt(minTimestamp);
        }
        return new EventSearchProducerQuery(aggregateId,
                                            lastToken,
                                            minToken,
                                            maxToken,
                                            minTimestamp,
                                            maxTimestamp,
                                            query);
    }
}
