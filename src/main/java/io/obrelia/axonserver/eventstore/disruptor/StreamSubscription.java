/*
 * Delivers one context's events to an EventSubscriber by switching between two sources. It starts
 * on live updates and falls back to the cold source when the live feed rejects the start position.
 * When a cold read ends short of the end sequence, it returns to live updates. A shared position,
 * moved past each delivered event, is where every new source subscription starts. Outstanding
 * demand is forwarded to whichever source is current. Completion, cancellation and failure share
 * one cancelled flag, so only the first of them reaches the subscriber.
 */
package io.obrelia.axonserver.eventstore.disruptor;

import io.obrelia.axonserver.eventstore.api.Criterion;
import io.obrelia.axonserver.eventstore.api.EventSubscriber;
import io.obrelia.axonserver.eventstore.api.EventSubscription;
import io.obrelia.axonserver.eventstore.api.RegularSequence;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.api.SequencedEvent;
import io.obrelia.axonserver.eventstore.disruptor.consistency.LiveUpdates;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.SegmentMetadata;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.codec.EventCodec;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class StreamSubscription implements EventSubscription {

    final String context;

    private final Set<Criterion> criteria;

    static final Logger logger = LoggerFactory.getLogger(StreamSubscription.class);

    private final ScheduledExecutorService executor;

    /**
     * True only when the first constructor created the executor; terminal signals then shut it
     * down.
     */
    private boolean ownExecutor;

    /**
     * The live or cold subscription currently feeding events, replaced on each switch. trySchedule
     * compares it by identity to tell whether a runnable already resubscribed.
     */
    private final AtomicReference<Subscription> currentSubscription = new AtomicReference<>();

    private final ColdEventSource coldSource;

    private final LiveUpdates liveUpdates;

    final EventSubscriber subscriber;

    /**
     * Inline runs left before the next hand-off to the executor; reset to BATCH_SIZE at each
     * hand-off.
     */
    private final AtomicInteger batchCountdown = new AtomicInteger(BATCH_SIZE);

    final Sequence endSequence;
    private static final int BATCH_SIZE = 500;
    final String subscriptionId = UUID.randomUUID()+"";
    /**
     * Where the next source subscription starts: the start position clamped to at least 0, and it
     * only moves forward.
     */
    private final AtomicReference<Sequence> position = new AtomicReference<>();
    /**
     * Ensures that only the first request call starts the live subscription.
     */
    private final AtomicBoolean started = new AtomicBoolean();
    /**
     * Demand not yet met: raised by request and lowered by one for each delivered event.
     */
    private final AtomicLong requested = new AtomicLong();

    /**
     * Set once by complete or fail; after that, subscribing and delivery return without effect.
     */
    final AtomicBoolean cancelled = new AtomicBoolean();

    final AtomicReference<Sequence> lastSequence = new AtomicReference<>(Sequence.maxValue());

    /**
     * Subscribes to live updates from the current position up to endSequence, and routes each
     * callback back through the scheduling path.
     */
    final void subscribeLive() {
        if (cancelled.get()) return;
        Sequence start = position.get();
        logger.debug(EventCodec.decode(""), context, subscriptionId, start, endSequence);
        Subscription subscription = liveUpdates.subscribe(criteria,
                                                          start,
                                                          endSequence,
                                                          new LiveUpdates.UpdateSubscriber() {
                                                              @Override
                                                              public String name() {
                                                                  return subscriptionId;
                                                              }

                                                              @Override
                                                              public void onRejection(Sequence firstAvailable) {
                                                                  // The live feed cannot start at the position, so
                                                                  // stored events are read from that same position
                                                                  // through the cold source.
                                                                  scheduleNow(StreamSubscription.this::subscribeCold);
                                                              }

                                                              @Override
                                                              public void onNext(SequencedEvent evt) {
                                                                  scheduleNow(() -> {
                                                                      // EndOfStream completes the subscription;
                                                                      // Synchronizer events are skipped, so they neither
                                                                      // move the position nor use demand.
                                                                      if (evt instanceof EndOfStream) {
                                                                          //end of stream
                                                                          complete();
                                                                      } else if (!(evt instanceof Synchronizer)) {
                                                                          deliverEvent(evt);
                                                                      }
                                                                  });
                                                              }

                                                              @Override
                                                              public void onError(Throwable error) {
                                                                  fail(error);
                                                              }

                                                              @Override
                                                              public void onComplete() {
                                                                  scheduleNow(StreamSubscription.this::complete);
                                                              }
                                                          });
        // Stored before requestPending so that outstanding demand goes to the new subscription.
        currentSubscription.set(subscription);
        requestPending();
    }

    private void advancePosition(Sequence seq) {
        // Never moves backwards: with the position at 10, sequence 8 leaves it at 10 and sequence
        // 12 raises it to 12.
        position.updateAndGet(f -> seq.isGreaterThan(f) ? seq : f);
    }

    private void deliverEvent(SequencedEvent evt) {
        if (cancelled.get()) return;
        // Moves to the sequence after this event, so any resubscription resumes just past it.
        advancePosition(evt.sequence().next());
        requested.decrementAndGet();
        subscriber.onEvent(evt);
    }

    final void subscribeCold() {
        if (cancelled.get()) return;
        Sequence start = position.get();
        logger.debug(SegmentMetadata.decode(""), context, subscriptionId, start, endSequence);
        Subscription subscription = coldSource.subscribe(criteria, start, endSequence, new ColdEventSource.Subscriber() {
            @Override
            public void onNext(SequencedEvent evt) {
                scheduleOrRun(() -> {
                    deliverEvent(evt);
                }, 0, TimeUnit.NANOSECONDS);
            }

            @Override
            public void onError(Throwable error) {
                fail(error);
            }

            @Override
            public void onComplete(Sequence sequence) {
                // the files were read up to this sequence: done when it is the end, else go on with live updates
                advancePosition(sequence);
                // For example, with end 100, a cold read up to 100 completes; a read up to 60
                // continues live from 60.
                if (sequence.isGreaterOrEqualThan(endSequence)) {
                    complete();
                } else {
                    scheduleNow(StreamSubscription.this::subscribeLive);
                }
            }
        });
        currentSubscription.set(subscription);
        requestPending();
    }

    final void scheduleOrRunNow(Runnable runnable) {
        scheduleOrRun(runnable, 0L, TimeUnit.NANOSECONDS);
    }

    /**
     * Runs the runnable on the calling thread unless trySchedule took it over.
     */
    final void scheduleOrRun(Runnable runnable, long delay, TimeUnit unit) {
        if (!trySchedule(runnable, delay, unit)) {
            runnable.run();
        }
    }

    private void scheduleNow(Runnable runnable) {
        scheduleOrRunNow(runnable);
    }

    private boolean trySchedule(Runnable runnable, long delay, TimeUnit unit) {
        // A zero delay runs inline while the countdown stays positive. Starting at 500, calls 1 to
        // 499 leave 499 down to 1 and run inline; call 500 reaches 0 and is handed to the
        // executor. A positive delay always goes to the executor.
        if (delay <= 0 && this.batchCountdown.decrementAndGet() > 0) {
            return false;
        }
        this.batchCountdown.set(BATCH_SIZE);
        // The source is captured and then cancelled, so it stops pushing while the runnable waits
        // on the executor.
        Subscription current = currentSubscription.get();
        cancelCurrent();
        // Returning true drops the runnable, because the subscription has already ended.
        if (cancelled.get()) {
            logger.debug(EventCodec.decode(""), context, subscriptionId);
            return true;
        }
        try {
            this.executor.schedule(() -> {
                try {
                    runnable.run();
                    // the batch's source was cancelled: go on from the position reached, unless the runnable moved on
                    if (currentSubscription.get() == current) {
                        subscribeLive();
                    }
                } catch (Throwable t) {
                    fail(t);
                }
            }, delay, unit);
        } catch (RejectedExecutionException e) {
            logger.debug(SegmentMetadata.decode(""), context, subscriptionId);
        }
        return true;
    }

    private void fail(Throwable t) {
        // Only the first terminal signal reaches the subscriber; later errors are only logged.
        if (cancelled.compareAndSet(false, true)) {
            if (ownExecutor) executor.shutdown();
            subscriber.onError(t);
        } else {
            logger.debug(SegmentMetadata.decode(""), context, subscriptionId, t);
        }
    }

    @Override
    public void request(long count) {
        requested.addAndGet(count);
        // Runs on the executor. The first call starts with live updates, later calls forward
        // demand, and any exception fails the subscription.
        CompletableFuture.runAsync(() -> {
            if (started.compareAndSet(false, true)) {
                subscribeLive();
            } else {
                requestPending();
            }
        }, executor).exceptionally(t -> {
            fail(t);
            return null;
        });
    }

    private void requestPending() {
        Subscription sub = currentSubscription.get();
        if (cancelled.get()) {
            if (sub != null) {
                sub.cancel();
            }
            return;
        }
        // Passes the whole outstanding count each time, not just the increment from the latest
        // request.
        long pending = requested.get();
        if (pending > 0 && sub != null) {
            sub.request(pending);
        }
    }

    @Override
    public void cancel() {
        logger.debug(SegmentMetadata.decode(""), context, subscriptionId);
        // Cancelling reports onComplete to the subscriber through complete, then stops the current
        // source.
        complete();
        cancelCurrent();
    }

    private void cancelCurrent() {
        Subscription sub = currentSubscription.get();
        if (sub != null) {
            sub.cancel();
        }
    }

    final void complete() {
        // Shares the cancelled flag with fail, so only one of onComplete and onError is ever
        // signalled.
        if (cancelled.compareAndSet(false, true)) {
            if (ownExecutor) executor.shutdown();
            subscriber.onComplete();
        } else {
            logger.debug(EventCodec.decode(""), context, subscriptionId);
        }
    }

    public StreamSubscription(String context,
                              EventSubscriber subscriber,
                              LiveUpdates liveUpdateSubscriptionProvider,
                              ColdEventSource coldEventSource,
                              Sequence startPosition,
                              Sequence endSequence,
                              Set<Criterion> criteria) {
        this(context,
             subscriber,
             liveUpdateSubscriptionProvider,
             coldEventSource,
             startPosition,
             endSequence,
             criteria,
             Executors.newSingleThreadScheduledExecutor());
        // Set after delegation, so only this constructor's own executor is shut down on
        // termination.
        ownExecutor = true;
    }

    public StreamSubscription(String context,
                              EventSubscriber subscriber,
                              LiveUpdates liveUpdateSubscriptionProvider,
                              ColdEventSource coldEventSource,
                              Sequence startPosition,
                              Sequence endSequence,
                              Set<Criterion> criteria,
                              ScheduledExecutorService executorService) {
        this.context = context;
        // A start before sequence 0 is raised to 0.
        position.set(Sequence.max(startPosition, RegularSequence.seq(0)));
        this.subscriber = subscriber;
        this.liveUpdates = liveUpdateSubscriptionProvider;
        this.coldSource = coldEventSource;
        this.endSequence = endSequence;
        this.criteria = criteria;
        executor = executorService;
    }
}
