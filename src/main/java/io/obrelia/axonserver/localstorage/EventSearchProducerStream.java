/*
 * Runs one search as a producer with back-pressure. startStreaming builds the pipeline, sends the
 * columns and schedules read on a bounded-elastic thread; read then walks the storage engine
 * through process, while requestEvents and stopStreaming are called from the consumer side. The
 * permits semaphore and the volatile stopped flag are the state shared between the worker thread
 * and those callers. nextToken carries the point to resume from, from one storage pass to the
 * next.
 */
package io.obrelia.axonserver.localstorage;

import io.obrelia.axonserver.grpc.event.EventWithToken;
import io.obrelia.axonserver.localstorage.query.Pipeline;
import io.obrelia.axonserver.localstorage.query.QueryProcessor;
import io.obrelia.axonserver.localstorage.query.result.DefaultQueryResult;
import io.obrelia.axonserver.localstorage.query.result.EventExpressionResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import reactor.core.publisher.Sinks;
import reactor.core.scheduler.Schedulers;

/**
 * Reads the events of a search from the storage engine on a worker thread and passes them through the query's
 * pipeline into the sink. It reads as many events as it holds permits: each event takes one, and an event that gives
 * no row, or a row that the client took, gives one back. With live events it goes on reading the events appended
 * after the stored ones, until it is stopped.
 */
class EventSearchProducerStream {

    /**
     * The delay between storage passes while the search follows live events.
     */
    private static final long LIVE_POLL_MILLIS = 500;
    private final EventSearchProducer producer;
    private final Sinks.Many<EventResult> sink;
    private final EventSearchProducerQuery query;
    private final Semaphore permits;
    /**
     * The token of the next event to handle. It moves past every event seen, filtered ones
     * included, so a later pass skips them.
     */
    private final AtomicLong nextToken = new AtomicLong();
    private final List<String> columns = new ArrayList<>();
    private volatile boolean stopped;
    private Pipeline pipeline;

    EventSearchProducerStream(EventSearchProducer producer, Sinks.Many<EventResult> sink, int permits,
                              EventSearchProducerQuery query) {
        this.producer = producer;
        this.sink = sink;
        this.permits = new Semaphore(permits);
        this.query = query;
    }

    void startStreaming() {
        // The pipeline must exist before its column names can be read, and columns must be filled
        // before the columns item is sent, because every row item shares this list.
        pipeline = new QueryProcessor().createPipeline(query.getQuery(), row -> {
            sink.emitNext(EventResult.ofRow(row, columns), EventSearchProducer.emitFailureHandler);
            return false;
        });
        columns.addAll(pipeline.columnNames(EventExpressionResult.COLUMN_NAMES));
        sink.emitNext(EventResult.ofColumns(columns), EventSearchProducer.emitFailureHandler);
        // Reading starts at the query's minimum token; only this first pass applies minTimestamp.
        nextToken.set(query.getMinToken());
        Schedulers.boundedElastic().schedule(this::read);
    }

    private void read() {
        try {
            producer.storageEngine.query(new QueryOptions(nextToken.get(), query.getMaxToken(), query.getMinTimestamp()),
                                         this::process);
            if (stopped) {
                return;
            }
            sink.emitNext(EventResult.filesCompleted(), EventSearchProducer.emitFailureHandler);
            // Each live pass starts at nextToken with no timestamp floor. The loop ends once
            // nextToken passes maxToken: with maxToken 200, it ends after event 200 has been
            // handled.
            while (producer.request.getLiveEvents() && !stopped && nextToken.get() <= query.getMaxToken()) {
                Thread.sleep(LIVE_POLL_MILLIS);
                producer.storageEngine.query(new QueryOptions(nextToken.get(), query.getMaxToken(), 0), this::process);
            }
            if (!stopped) {
                sink.emitComplete(EventSearchProducer.emitFailureHandler);
            }
        } catch (InterruptedException interrupted) {
            Thread.currentThread().interrupt();
        } catch (IllegalStateException limitReached) {
            EventSearchProducer.logger.debug("Search ended: {}", limitReached.getMessage());
            sink.emitNext(EventResult.filesCompleted(), EventSearchProducer.emitFailureHandler);
            sink.emitComplete(EventSearchProducer.emitFailureHandler);
        } catch (RuntimeException error) {
            stopStreaming("error while processing event: " + error.getMessage());
            sink.emitError(error, EventSearchProducer.emitFailureHandler);
        }
    }

    private boolean process(EventWithToken event) {
        // Skips events already handled in an earlier pass; for example, with nextToken 10, an
        // event with token 7 is passed over.
        if (event.getToken() < nextToken.get()) {
            return !stopped;
        }
        nextToken.set(event.getToken() + 1);
        if (event.getEvent().getTimestamp() > query.getMaxTimestamp() || (query.getAggregateId() != null
                && !query.getAggregateId().equals(event.getEvent().getAggregateIdentifier()))) {
            return !stopped;
        }
        try {
            // Waits in 100 ms steps, so a stop is noticed within about that long even when no
            // permits come back.
            while (!permits.tryAcquire(100, TimeUnit.MILLISECONDS)) {
                if (stopped) {
                    return false;
                }
            }
        } catch (InterruptedException interrupted) {
            Thread.currentThread().interrupt();
            return false;
        }
        // When the pipeline answers true, the permit is returned at once, so only the remaining
        // events count against the client's demand.
        if (pipeline.process(new DefaultQueryResult(new EventExpressionResult(
                producer.decorator.decorateEventWithToken(event))))) {
            permits.release();
        }
        return !stopped;
    }

    /**
     * Counts of zero or below are ignored, since Semaphore.release rejects a negative count.
     */
    void requestEvents(int count) {
        if (count > 0) {
            permits.release(count);
        }
    }

    void stopStreaming(String reason) {
        if (!stopped) {
            EventSearchProducer.logger.debug("Search stopped: {}", reason);
            stopped = true;
        }
    }
}
