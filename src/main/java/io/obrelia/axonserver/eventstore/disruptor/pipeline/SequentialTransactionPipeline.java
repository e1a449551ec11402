/*
 * Runs each transaction through all the stage handlers on the publishing thread, one transaction
 * at a time under a lock, and numbers them with its own counter. A closed flag, set by shutdown or
 * by the exception handler's callback, makes later publishes throw IllegalStateException. shutdown
 * and awaitProcessed both simply acquire the lock, so they return once no publish is in flight.
 * start only logs, and publish works without it.
 */
package io.obrelia.axonserver.eventstore.disruptor.pipeline;

import com.lmax.disruptor.EventHandler;
import com.lmax.disruptor.ExceptionHandler;

import io.obrelia.axonserver.eventstore.disruptor.ContextName;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.SegmentMetadata;
import io.obrelia.axonserver.eventstore.disruptor.transaction.EventStoreTransaction;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Consumer;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SequentialTransactionPipeline implements TransactionPipeline {

    private static final Logger log = LoggerFactory.getLogger(SequentialTransactionPipeline.class);
    /**
     * Stage grouping is flattened here: handlers run one after another in the order they were
     * added.
     */
    final List<EventHandler<? super EventStoreTransaction>> handlers = new CopyOnWriteArrayList<>();
    private final ReentrantLock lock = new ReentrantLock();
    private volatile boolean closed;
    private final ExceptionHandler<? super EventStoreTransaction> exceptionHandler;
    /**
     * Read and incremented only while holding lock, starting at 0.
     */
    private long sequence;

    @Override
    public void shutdown() {
        // Set before taking the lock, so a publisher already waiting on it fails its recheck once
        // it gets in.
        closed = true;

        // waits for an in-flight publish to finish
        lock.lock();
        lock.unlock();
    }

    private void ensureOpen() {
        if (closed) {
            throw new IllegalStateException(SegmentMetadata.decode(""));
        }
    }

    public SequentialTransactionPipeline(PipelineStages pipelineStages,
            Function<Runnable, ExceptionHandler<? super EventStoreTransaction>> exceptionHandlerFactory) {

        pipelineStages.populate(new PipelineStages.Stage() {

            @Override
            public PipelineStages.Stage then(EventHandler<EventStoreTransaction>... pipeline) {
                handlers.addAll(List.of(pipeline));
                return this;
            }
        });
        // The Runnable handed to the factory closes the pipeline, the counterpart of halting a
        // Disruptor.
        exceptionHandler = exceptionHandlerFactory.apply(() -> closed = true);
    }

    /**
     * Errors thrown by the exception handler itself are only logged, so publish still returns
     * normally and releases the lock.
     */
    private void handleException(Throwable ex, long sequence, EventStoreTransaction event) {
        try {
            exceptionHandler.handleEventException(ex, sequence, event);
        } catch (Throwable throwable) {
            log.error(ContextName.decode(""), sequence, throwable);
        }
    }

    @Override
    public void start() {
        log.info(ContextName.decode(""), PipelineMode.SEQUENTIAL, handlers.size());
    }

    @Override
    public boolean awaitProcessed(Duration timeout) {
        try {
            // Getting the lock within the timeout means no publish is running at that moment.
            if (lock.tryLock(timeout.toNanos(), TimeUnit.NANOSECONDS)) {
                lock.unlock();
                return true;
            }
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    @Override
    public void publish(Consumer<EventStoreTransaction> consumer) {
        ensureOpen();
        var event = new EventStoreTransaction();
        // The consumer fills the transaction outside the lock, so a failing consumer throws before
        // any sequence is used.
        consumer.accept(event);
        lock.lock();
        try {
            // Checked again because shutdown may have run while this thread waited for the lock.
            ensureOpen();
            // The sequence is used even when a handler fails, so numbers are never reused.
            var seq = this.sequence++;
            try {
                // The first handler that throws stops the remaining handlers for this transaction,
                // and endOfBatch is always passed as true.
                for (var handler : handlers) {
                    handler.onEvent(event, seq, true);
                }
            } catch (Throwable ex) {
                handleException(ex, seq, event);
            }
        } finally {
            lock.unlock();
        }
    }
}
