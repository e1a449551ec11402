/*
 * Runs one streaming event-store query and forwards its results to a server-sent-event emitter.
 * The constructor wires a unicast sink into eventStore.queryEvents and subscribes to the response
 * flux. Only after that does it emit the single QueryEventsRequest. Each response becomes an SSE
 * event: columns as a JSON array, rows as a JSON object, plus a marker once historical files are
 * done. cancel, reached from completion, timeout, send failure or HttpStreamingQuery, completes
 * the sink and disposes the subscription.
 */
package io.obrelia.axonserver.rest;

import com.google.protobuf.ByteString;
import com.google.protobuf.UnknownFieldSet;

import io.obrelia.axonserver.enterprise.replication.admin.ApplicationChangesHandler;
import io.obrelia.axonserver.grpc.event.ColumnsResponse;
import io.obrelia.axonserver.grpc.event.QueryEventsRequest;
import io.obrelia.axonserver.grpc.event.QueryEventsResponse;
import io.obrelia.axonserver.grpc.event.QueryValue;
import io.obrelia.axonserver.grpc.event.RowResponse;
import io.obrelia.axonserver.localstorage.DataFetcherSchedulerProvider;
import io.obrelia.axonserver.message.event.EventStore;

import java.io.IOException;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.security.core.Authentication;
import org.springframework.web.servlet.mvc.method.annotation.SseEmitter;

import reactor.core.Disposable;
import reactor.core.publisher.Flux;
import reactor.core.publisher.Sinks;

class QueryStreamSubscriber {

    /**
     * Buffers on backpressure, so the request emitted at the end of the constructor is held until
     * it is consumed. Only the first element is ever used.
     */
    private final Sinks.Many<QueryEventsRequest> requestSink;
    private final Disposable subscription;

    private final SseEmitter emitter;
    /**
     * Volatile because it is written in one response callback and read in later ones that may run
     * on other threads. It is set only after a send fails.
     */
    private volatile boolean completed;
    /**
     * Kept so this class can log through HttpStreamingQuery's logger.
     */
    final HttpStreamingQuery query;

    /**
     * Returns an already running subscriber: all callbacks are registered and the request is sent
     * before the constructor ends.
     */
    public QueryStreamSubscriber(HttpStreamingQuery query, SseEmitter emitter, EventStore eventStore, String context,
                                 Authentication authentication,
                                 String q, String token, boolean liveEvents, boolean querySnapshots) {
        this.query = query;
        this.emitter = emitter;
        this.requestSink = Sinks.many().unicast().onBackpressureBuffer();
        // next() takes just the first request, and flatMapMany turns it into the store's response
        // stream. A timeout of Long.MAX_VALUE milliseconds sets no practical limit.
        Flux<QueryEventsResponse> eventResponseFlux = requestSink.asFlux().next().flatMapMany(
                request -> eventStore.queryEvents(context, request, Duration.ofMillis(Long.MAX_VALUE), authentication));
        subscription = eventResponseFlux.subscribe(response -> {
            try {
                // Responses that arrive after a failed send are dropped instead of being written
                // to a broken emitter.
                if (completed) {
                    return;
                }
                switch (response.getDataCase()) {
                    case COLUMNS:
                        sendColumns(response.getColumns());
                        break;
                    case ROW:
                        sendRow(response.getRow());
                        break;
                    // Without live events, reaching the end of the historical files ends the
                    // stream: the emitter is completed and the query cancelled. With live events,
                    // the stream stays open.
                    case FILES_COMPLETED:
                        sendFilesCompleted();
                        if (!liveEvents) {
                            emitter.complete();
                            cancel();
                        }
                        break;
                    // A response with no data set still sends a fixed event to the client.
                    case DATA_NOT_SET:
                        emitter.send(SseEmitter.event().name(ApplicationChangesHandler.g(""))
                                               .data(DataFetcherSchedulerProvider.g("")));
                        break;
                }
            } catch (Exception e) {
                query.logger.debug(ApplicationChangesHandler.g(""), e);
                completed = true;
                cancel();
            }
        }, error -> handleError(q, error), emitter::complete);
        // Whenever the emitter completes, from either side, the store query is cancelled.
        emitter.onCompletion(this::cancel);
        // the token is passed as unknown field 100
        requestSink.emitNext(QueryEventsRequest.newBuilder()
                                               .setLiveEvents(liveEvents)
                                               .setNumberOfPermits(Long.MAX_VALUE)
                                               .setForceReadFromLeader(liveEvents)
                                               .setQuery(q)
                                               .setQuerySnapshots(querySnapshots)
                                               .setUnknownFields(UnknownFieldSet
                                                                         .newBuilder()
                                                                         .addField(100, UnknownFieldSet.Field
                                                                                 .newBuilder()
                                                                                 .addLengthDelimited(
                                                                                         ByteString
                                                                                                 .copyFromUtf8(
                                                                                                         token))
                                                                                 .build())
                                                                         .build())
                                               .build(), (signalType, emitResult) -> handleError(q,
                new RuntimeException(DataFetcherSchedulerProvider.g(""))));
    }

    /**
     * Wraps the column list in a JSONArray and sends its text as a single event.
     */
    private void sendColumns(ColumnsResponse columns) throws IOException {
        JSONArray metaData = new JSONArray(columns.getColumnList());
        emitter.send(SseEmitter.event().name("").data(metaData.toString()));
    }

    /**
     * Builds one JSON object per row. Id values and sort values each become an array under their
     * own key, but only when present. Named values become a nested object. A row without named
     * values gets a boolean true flag instead.
     */
    private void sendRow(RowResponse row) throws IOException {
        JSONObject object = new JSONObject();
        if (row.getIdValuesCount() > 0) {
            JSONArray values = new JSONArray();
            row.getIdValuesList().forEach(rv -> addValueToArray(rv, values));
            object.put(DataFetcherSchedulerProvider.g(""), values);
        }
        if (row.getSortValuesCount() > 0) {
            JSONArray values = new JSONArray();
            row.getSortValuesList().forEach(rv -> addValueToArray(rv, values));
            object.put(ApplicationChangesHandler.g(""), values);
        }
        if (row.getValuesCount() > 0) {
            JSONObject values = new JSONObject();
            row.getValuesMap().forEach((k, v) -> addValue(values, k, v));
            //noinspection CallToPutIncompatibleType
            object.put("", values);
        }else {
            object.put(DataFetcherSchedulerProvider.g(""), true);
        }
        emitter.send(SseEmitter.event().name(ApplicationChangesHandler.g("")).data(object.toString()));
    }

    /**
     * Synchronized because it can be reached concurrently from emitter callbacks, the response
     * callback and HttpStreamingQuery. Completing a sink that is already terminated only returns a
     * failure result, and disposing twice has no further effect, so repeated calls do no harm.
     */
    public synchronized void cancel() {
        requestSink.tryEmitComplete();
        subscription.dispose();
    }


    /**
     * Puts a scalar under name according to its data case; any other case, such as an unset value,
     * adds nothing. org.json rejects NaN and infinite doubles with a JSONException, which is
     * logged here, and that key is skipped while the rest of the row is kept.
     */
    private void addValue(JSONObject object, String name, QueryValue value) {
        try {
            switch (value.getDataCase()) {
                case TEXT_VALUE:
                    object.put(name, value.getTextValue());
                    break;
                case NUMBER_VALUE:
                    object.put(name, value.getNumberValue());
                    break;
                case BOOLEAN_VALUE:
                    object.put(name, value.getBooleanValue());
                    break;
                case DOUBLE_VALUE:
                    object.put(name, value.getDoubleValue());
                    break;
            }
        } catch (JSONException ex) {
            query.logger.debug(DataFetcherSchedulerProvider.g(""), ex);
        }
    }

    /**
     * Array counterpart of addValue, where only the double case is guarded. A rejected double is
     * left out of the array, which shifts every later value one position left.
     */
    private void addValueToArray(QueryValue rv, JSONArray list) {
        switch (rv.getDataCase()) {
            case TEXT_VALUE:
                list.put(rv.getTextValue());
                break;
            case NUMBER_VALUE:
                list.put(rv.getNumberValue());
                break;
            case BOOLEAN_VALUE:
                list.put(rv.getBooleanValue());
                break;
            case DOUBLE_VALUE:
                try {
                    list.put(rv.getDoubleValue());
                } catch (JSONException ex) {
                    query.logger.debug(ApplicationChangesHandler.g(""), rv.getDoubleValue(), ex);
                }
                break;
        }
    }


    /**
     * Logs the failure with the query text, sends the error message as one event and completes the
     * emitter. Returns true when all of that succeeded. Returns false when sending or completing
     * throws, for example on an emitter that is already closed.
     */
    private boolean handleError(String q, Throwable error) {
        try {
            query.logger.warn(ApplicationChangesHandler.g(""), q, error.getMessage(), error);
            emitter.send(SseEmitter.event().name("").data(error.getMessage()));
            emitter.complete();
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Sends the marker event telling the client that all historical files have been read.
     */
    private void sendFilesCompleted() throws IOException {
        emitter.send(SseEmitter.event().name(ApplicationChangesHandler.g(""))
                               .data(DataFetcherSchedulerProvider.g("")));
    }
}
