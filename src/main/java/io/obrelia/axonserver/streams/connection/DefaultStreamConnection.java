package io.obrelia.axonserver.streams.connection;

import io.obrelia.axonserver.eventstore.EventSupplier;
import io.obrelia.axonserver.grpc.event.EventWithToken;
import io.obrelia.axonserver.streams.SequencingPolicyDefinition;
import io.obrelia.axonserver.streams.StreamId;
import io.obrelia.axonserver.streams.StreamProperties;
import io.obrelia.axonserver.streams.persistence.MergeToken;
import io.obrelia.axonserver.streams.sequencing.Sequencer;
import io.obrelia.axonserver.streams.sequencing.SequencingPolicy;
import io.obrelia.axonserver.streams.sequencing.SequencingPolicyProvider;
import io.obrelia.axonserver.util.CloseableIterator;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;
import java.util.function.LongFunction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.Authentication;

import reactor.core.publisher.Mono;
import reactor.core.publisher.Sinks;

/**
 * Default implementation of the ClientStreamConnection interface.
 * Manages the connection between a client and a stream, handling events and progress.
 */
public class DefaultStreamConnection implements ClientStreamConnection {

    private static final Logger logger = LoggerFactory.getLogger(DefaultStreamConnection.class);

    /**
     * Caps the events sent per start() run before the run reschedules itself. Also the gap between
     * checked and acknowledged positions that triggers confirmFiltered.
     */
    public static final int MAX_EVENTS_PER_RUN = 100;
    private final ScheduledExecutorService scheduler;
    public final StreamProperties streamProperties;
    /**
     * One Stream per open segment, keyed by segment number; put replaces any earlier entry for
     * that segment.
     */
    private final Map<Integer, Stream> streamMap = new ConcurrentHashMap<>();
    private final String clientId;
    private final StreamId streamId;
    private final EventSupplier eventSupplier;
    private final Authentication authentication;
    private final ClientPublisher callback;
    /**
     * Used only when bufferProgress is on; holds one sink per segment, which closeSegment
     * completes.
     */
    private final Map<Integer, Sinks.Many<Long>> progressMap = new ConcurrentHashMap<>();
    private final SequencingPolicyProvider sequencingPolicyProvider;

    /**
     * Constructs a DefaultStreamConnection with the specified parameters.
     * @param clientId the ID of the client
     * @param streamId the ID of the stream
     * @param eventSupplier the supplier for event streams
     * @param authentication the authentication information
     * @param sequencingPolicyProvider the provider for sequencing policies
     * @param callback the publisher for client events
     * @param streamProperties the properties of the stream
     * @param scheduler the scheduled executor service
     */
    public DefaultStreamConnection(
            String clientId,
            StreamId streamId,
            EventSupplier eventSupplier,
            Authentication authentication,
            SequencingPolicyProvider sequencingPolicyProvider,
            ClientPublisher callback,
            StreamProperties streamProperties,
            ScheduledExecutorService scheduler) {
        this.clientId = clientId;
        this.streamId = streamId;
        this.eventSupplier = eventSupplier;
        this.authentication = authentication;
        this.callback = callback;
        this.streamProperties = streamProperties;
        this.sequencingPolicyProvider = sequencingPolicyProvider;
        this.scheduler = scheduler;
    }

    /**
     * Returns the client ID.
     * @return the client ID
     */
    @Override
    public String id() {
        return clientId;
    }

    /**
     * Returns the stream ID.
     * @return the stream ID
     */
    @Override
    public StreamId streamId() {
        return streamId;
    }

    /**
     * Opens a segment in the stream.
     * @param segment the segment number
     * @param position the position in the stream
     * @param positionAtReset events up to this position are sent as replays
     * @param segments the list of segments
     * @param mergeToken the positions of merged segments (not used by this connection)
     * @param sequencingPolicy the sequencing policy definition
     * @param filter the filter expression
     * @param updatesConsumer the consumer for updates
     * @param errorConsumer the consumer for errors reported by the client
     */
    @Override
    public void openSegment(int segment,
                            long position,
                            long positionAtReset,
                            Integer[] segments,
                            MergeToken mergeToken,
                            SequencingPolicyDefinition sequencingPolicy,
                            String filter,
                            LongFunction<Mono<Void>> updatesConsumer,
                            Consumer<String> errorConsumer) {
        logger.info("{}: Open segment {} from {}", this, segment, position);
        SequencingPolicy sp = sequencingPolicyProvider.get(sequencingPolicy);
        Stream stream = new Stream(segment,
                                   position,
                                   positionAtReset,
                                   eventSupplier,
                                   sp.sequencer(sequencingPolicy.parameters(), segment, segments),
                                   filter,
                                   updatesConsumer,
                                   errorConsumer);
        streamMap.put(segment, stream);
        callback.openSegment(segment, positionAtReset);
        // Gives an initial credit of one event, so the segment starts reading before the client
        // sends its first request.
        stream.request(1);
    }

    /**
     * Closes a segment in the stream.
     * @param segment the segment number
     */
    @Override
    public Mono<Void> closeSegment(int segment) {
        return Mono.fromRunnable(() -> doCloseSegment(segment));
    }

    private void doCloseSegment(int segment) {
        logger.info("{}: Close segment {}", this, segment);
        Stream stream = streamMap.remove(segment);
        if (stream != null) {
            stream.stop();
        }
        // Completing the sink flushes any buffered positions. The segment was already removed from
        // streamMap above, so that flushed batch is not applied.
        Sinks.Many<Long> m = progressMap.remove(segment);
        if (m != null) {
            m.tryEmitComplete();
        }
    }

    /**
     * Closes the connection and all associated streams.
     */
    @Override
    public void close() {
        // Uses cancel(), not stop(), so there is no wait for acknowledgements and no final
        // progress update.
        streamMap.forEach((segment, stream) -> stream.cancel());
        streamMap.clear();
        callback.close();
    }

    /**
     * Cancels the connection with the specified error.
     * @param cause the error cause
     */
    @Override
    public void cancel(Throwable cause) {
        callback.cancel(cause);
    }

    /**
     * Requests events for a specific segment.
     * @param segment the segment number
     * @param count the number of events requested
     */
    @Override
    public void request(int segment, int count) {
        Stream stream = streamMap.get(segment);
        if (stream != null) {
            stream.request(count);
        }
    }

    /**
     * Reports an error in processing a specific segment.
     * @param segment the segment number
     * @param error the error description
     */
    @Override
    public void error(int segment, String error) {
        Stream stream = streamMap.get(segment);
        if (stream != null) {
            stream.errorConsumer.accept(error);
        }
    }

    /**
     * Reports progress for a specific segment.
     * @param segment the segment number
     * @param position the current position in the stream
     */
    @Override
    public void progress(int segment, long position) {
        if (streamProperties.isBufferProgress()) {
            // buffer progress messages for a fixed time
            bufferProgress(segment, position);
        } else {
            Stream stream = streamMap.get(segment);
            if (stream != null) {
                stream.progress(position);
            }
        }
    }

    /**
     * Buffers progress messages for a segment.
     * @param segment the segment number
     * @param position the current position in the stream
     */
    private void bufferProgress(int segment, long position) {
        Sinks.Many<Long> sink = progressMap.computeIfAbsent(segment, s -> {
            Sinks.Many<Long> sinkMany = Sinks.many().unicast().onBackpressureBuffer();

            // A batch is emitted at 1000 positions or after bufferTimeMillis, whichever comes
            // first; only its last position is applied. Example: reports 10, 20 and 30 within one
            // window give a single update at 30.
            sinkMany.asFlux().bufferTimeout(1000, Duration.ofMillis(streamProperties.getBufferTimeMillis())).subscribe(
                    progress -> {
                        Stream stream = streamMap.get(segment);
                        if (stream != null) {
                            stream.progress(progress.get(progress.size() - 1));
                        }
                    });
            return sinkMany;
        });
        sink.tryEmitNext(position);
    }

    /**
     * Returns a string representation of the connection.
     * @return a string representation
     */
    @Override
    public String toString() {
        return String.format("StreamId: %s, ClientId: %s", streamId, clientId);
    }

    /**
     * Represents a stream for a specific segment.
     */
    private class Stream {

        private final int segment;
        private final Sequencer sequencer;
        private final LongFunction<Mono<Void>> updatesConsumer;
        private final Consumer<String> errorConsumer;
        private final long positionAtReset;
        private final CloseableIterator<EventWithToken> eventIterator;
        /**
         * All three start at -1, so a new stream counts as fully acknowledged; the constructor
         * overwrites lastChecked with the start position.
         */
        private final AtomicLong lastSent = new AtomicLong(-1);
        private final AtomicLong lastChecked = new AtomicLong(-1);
        private final AtomicLong lastAcknowledged = new AtomicLong(-1);
        private final AtomicInteger requests = new AtomicInteger();
        /**
         * Set while a thread runs the send loop, so at most one start() sends at a time.
         */
        private final AtomicBoolean sendGate = new AtomicBoolean();
        private final AtomicBoolean running = new AtomicBoolean(true);
        private final Runnable unregister;

        /**
         * Constructs a Stream with the specified parameters.
         * @param segment the segment number
         * @param position the position in the stream
         * @param eventSupplier the supplier for event streams
         * @param sequencer the event sequencer
         * @param filter the filter expression
         * @param updatesConsumer the consumer for updates
         */
        public Stream(int segment,
                      long position,
                      long positionAtReset,
                      EventSupplier eventSupplier,
                      Sequencer sequencer,
                      String filter,
                      LongFunction<Mono<Void>> updatesConsumer,
                      Consumer<String> errorConsumer) {
            this.segment = segment;
            this.positionAtReset = positionAtReset;
            this.errorConsumer = errorConsumer;
            this.sequencer = sequencer;

            this.updatesConsumer = updatesConsumer;
            // Reading starts after the given position, which is treated as already processed.
            // Example: position 41 opens the iterator at 42.
            this.eventIterator = eventSupplier.openStream(authentication,
                                                          streamId.context(),
                                                          filter,
                                                          position + 1);
            this.lastChecked.set(position);
            // New events in the context call schedule(); the returned Runnable undoes this
            // registration.
            this.unregister = eventSupplier.registerOnEvent(streamId.context(), this::schedule);
            logger.info("{}: Create stream for segment {}", DefaultStreamConnection.this, segment);
        }

        /**
         * Starts processing events for the stream.
         */
        public void start() {
            try {
                if (running.get() && sendGate.compareAndSet(false, true)) {
                    try {
                        int remaining = MAX_EVENTS_PER_RUN;
                        // Filtered-out events use up neither remaining nor credit, so one run may
                        // read past many of them.
                        while (remaining > 0 && requests.get() > 0 && eventIterator.hasNext()) {
                            EventWithToken event = eventIterator.next();
                            if (event.hasEvent() && sequencer.test(event)) {
                                send(event);
                                remaining--;
                            }
                            lastChecked.set(event.getToken());
                            confirmFiltered();
                        }
                    } finally {
                        sendGate.set(false);
                    }

                    // Rechecked after the gate is released, because schedule() calls made while
                    // the loop held the gate were skipped.
                    if (eventIterator.hasNext() && requests.get() > 0) {
                        scheduler.execute(this::start);
                    }
                }
            } catch (IllegalStateException ex) {
                // Treated as the iterator having been closed under a running loop; the segment is
                // unregistered and closed on the client.
                logger.info("{}: Iterator is closed", DefaultStreamConnection.this);
                unregister.run();
                callback.closeSegment(segment);
            }
        }

        /**
         * Sends an event to the callback.
         * @param event the event to send
         */
        private void send(EventWithToken event) {
            if (logger.isTraceEnabled()) {
                logger.trace("{}: send {}", segment, event.getToken());
            }
            callback.accept(new StreamEvent(segment, event, event.getToken() <= positionAtReset));
            lastSent.set(event.getToken());
            requests.decrementAndGet();
        }

        /**
         * Cancels the stream and closes its iterator.
         */
        public void cancel() {
            eventIterator.close();
            unregister.run();
            callback.closeSegment(segment);
        }

        /**
         * Stops the stream and waits for all events to be acknowledged.
         */
        public void stop() {
            eventIterator.close();
            // After this, request() and schedule() no longer start a run.
            running.set(false);
            callback.closeSegment(segment);
            unregister.run();
            // Waits at most 10 × 100 ms, about 1 s, for the client to acknowledge the last sent
            // event.
            int retries = 10;
            while (!allAcknowledged() && retries > 0) {
                try {
                    logger.info("{}: stop segment {}:  {} pending events",
                                DefaultStreamConnection.this, segment, lastSent.get() - lastAcknowledged.get());
                    Thread.sleep(100);
                    retries--;
                } catch (InterruptedException e) {
                    // Restores the interrupt flag before failing; the final progress update below
                    // is then skipped.
                    Thread.currentThread().interrupt();
                    throw new RuntimeException(e);
                }
            }

            // lastChecked is stored only when everything sent is acknowledged, so filtered events
            // after the last sent one are not read again. Otherwise the last acknowledged position
            // stays.
            if (allAcknowledged()) {
                updatesConsumer.apply(lastChecked.get()).subscribe();
            }
        }

        /**
         * Schedules the stream to process events.
         */
        private void schedule() {
            // Skipped when there is no credit or a run holds the gate; start() rechecks after
            // releasing the gate.
            if (running.get() && requests.get() > 0 && !sendGate.get()) {
                scheduler.execute(this::start);
            }
        }

        /**
         * Requests a specified number of events.
         * @param count the number of events requested
         */
        public void request(int count) {
            if (running.get()) {
                requests.addAndGet(count);
                logger.info("{}: segment {} request {}", DefaultStreamConnection.this, segment, count);
                scheduler.execute(this::start);
            }
        }

        /**
         * Reports progress for the stream.
         * @param position the current position in the stream
         */
        public void progress(long position) {
            updateProgress(position);
        }

        /**
         * Updates the progress of the stream.
         * @param position the current position in the stream
         */
        private void updateProgress(long position) {
            lastAcknowledged.set(position);
            // The update Mono is subscribed but not awaited, and its errors are not handled here.
            updatesConsumer.apply(position).subscribe();
        }

        /**
         * Confirms filtered events and updates progress if all events are acknowledged.
         */
        private void confirmFiltered() {
            // Stores progress past filtered events once reading is more than MAX_EVENTS_PER_RUN
            // beyond the last acknowledgement and nothing sent is pending. Example: acknowledged
            // 50, sent 50 and checked 151 reports 151.
            if (lastChecked.get() > lastAcknowledged.get() + MAX_EVENTS_PER_RUN && allAcknowledged()) {
                updateProgress(lastChecked.get());
            }
        }

        /**
         * Checks if all sent events are acknowledged.
         * @return true if all sent events are acknowledged, false otherwise
         */
        private boolean allAcknowledged() {
            // The acknowledged position must reach the token of the last sent event; a stored
            // position past filtered events beyond it also counts.
            return lastAcknowledged.get() >= lastSent.get();
        }
    }
}
