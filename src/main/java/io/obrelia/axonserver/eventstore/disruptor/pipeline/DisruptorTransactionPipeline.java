/*
 * Runs EventStoreTransactions through an LMAX Disruptor ring buffer whose handler stages come from
 * PipelineStages. In publish, the caller fills a preallocated ring entry, and the handlers then
 * run on the Disruptor's threads in the given stage order. awaitProcessed polls until the slowest
 * handler has passed the latest claimed sequence. The public constructor registers stages on the
 * Disruptor, which the Disruptor requires before start.
 */
package io.obrelia.axonserver.eventstore.disruptor.pipeline;

import com.lmax.disruptor.EventHandler;
import com.lmax.disruptor.RingBuffer;
import com.lmax.disruptor.dsl.Disruptor;
import com.lmax.disruptor.dsl.EventHandlerGroup;

import io.obrelia.axonserver.eventstore.disruptor.transaction.EventStoreTransaction;

import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Consumer;

public class DisruptorTransactionPipeline implements TransactionPipeline {

    private final Disruptor<EventStoreTransaction> disruptor;

    private static final long parkNanos = Duration.ofMillis(1).toNanos();

    /**
     * The private constructor adds no handlers, so any stages have to be on the given Disruptor
     * already.
     */
    public static DisruptorTransactionPipeline create(Disruptor<EventStoreTransaction> disruptor) {
        return new DisruptorTransactionPipeline(disruptor);
    }

    @Override
    public boolean awaitProcessed(Duration timeout) {
        RingBuffer<EventStoreTransaction> ringBuffer = disruptor.getRingBuffer();
        // Snapshot of the highest claimed sequence, so the wait covers only transactions claimed
        // before this call.
        long sequence = ringBuffer.getCursor();
        long deadline = System.nanoTime() + timeout.toNanos();
        while (ringBuffer.getMinimumGatingSequence() < sequence) {
            // Comparing by subtraction keeps the deadline check correct across nanoTime
            // wrap-around, and isInterrupted leaves the interrupt flag set for the caller.
            if (System.nanoTime() - deadline >= 0 || Thread.currentThread().isInterrupted()) {
                return false;
            }
            // Polls every 1 ms until the slowest handler's sequence reaches the snapshot.
            LockSupport.parkNanos(parkNanos);
        }
        return true;
    }

    @Override
    public void shutdown() {
        disruptor.shutdown();
    }

    @Override
    public void publish(Consumer<EventStoreTransaction> consumer) {
        RingBuffer<EventStoreTransaction> ringBuffer = disruptor.getRingBuffer();
        // Claims the next slot and blocks while the ring is full, until the slowest handler frees
        // one.
        long sequence = ringBuffer.next();
        try {
            consumer.accept(ringBuffer.get(sequence));
        } finally {
            // Publishing in finally keeps the sequence moving even if the consumer throws, because
            // a claimed slot that is never published would stall every handler behind it.
            ringBuffer.publish(sequence);
        }
    }

    private DisruptorTransactionPipeline(Disruptor<EventStoreTransaction> disruptor) {
        this.disruptor = disruptor;

    }

    @Override
    public void start() {
        disruptor.start();
    }

    public DisruptorTransactionPipeline(Disruptor<EventStoreTransaction> pipelineDisruptor,
            PipelineStages pipelineStages) {
        this.disruptor = pipelineDisruptor;
        // The first then call registers the initial handler group, and each later call chains
        // after the previous group. Handlers passed in one call therefore run in parallel, and
        // each call forms a stage that runs after the one before.
        pipelineStages.populate(new PipelineStages.Stage() {
            final Disruptor<EventStoreTransaction> disruptor = pipelineDisruptor;
            private EventHandlerGroup<EventStoreTransaction> group;

            @Override
            public PipelineStages.Stage then(EventHandler<EventStoreTransaction>... handler) {
                if (group == null) {
                    group = disruptor.handleEventsWith(handler);
                } else {
                    group = group.then(handler);
                }

                return this;
            }
        });
    }
}
