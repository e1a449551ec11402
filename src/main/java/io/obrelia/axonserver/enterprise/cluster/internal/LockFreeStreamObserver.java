package io.obrelia.axonserver.enterprise.cluster.internal;

import com.lmax.disruptor.EventHandler;
import com.lmax.disruptor.RingBuffer;
import com.lmax.disruptor.TimeoutException;
import com.lmax.disruptor.dsl.Disruptor;
import com.lmax.disruptor.util.DaemonThreadFactory;

import io.obrelia.axonserver.integration.CommandHandlerController;
import io.obrelia.axonserver.message.command.InsufficientBufferCapacityException;
import io.grpc.stub.StreamObserver;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wrapper for a {@link StreamObserver} to ensure a lock-free behaviour. Useful when using the same stream observer in
 * multiple threads.
 *
 * @param <T> the type of objects that are handled by the stream
 */
public class LockFreeStreamObserver<T> implements StreamObserver<T> {
    private static final Logger log = LoggerFactory.getLogger(LockFreeStreamObserver.class);

    private final StreamObserver<T> delegate;
    private final RingBuffer<Wrapper<T>> ringBuffer;
    public static final int RING_BUFFER_SIZE = 1024 * 64;
    private final AtomicBoolean completed = new AtomicBoolean();
    private final Disruptor<Wrapper<T>> disruptor;

    /**
     * Wraps the {@code delegate} in lock free stream observer.
     *
     * @param name     the name of the delegate
     * @param delegate the stream observer being wrapped
     */
    public LockFreeStreamObserver(String name, StreamObserver<T> delegate) {
        this.delegate = delegate;
        disruptor = new Disruptor<>(Wrapper::new,
                                    RING_BUFFER_SIZE,
                                    DaemonThreadFactory.INSTANCE);
        disruptor.handleEventsWith((EventHandler<Wrapper<T>>) (given, sequence, endOfBatch) -> {
            delegate.onNext(given.get());
            given.clear();
        });
        disruptor.setDefaultExceptionHandler(new NamedLoggingExceptionHandler<>(name, log));
        disruptor.start();

        ringBuffer = disruptor.getRingBuffer();
    }

    /**
     * Proxies the onNext event via a ringbuffer.
     *
     * @param value the message that needs to be sent.
     */
    @Override
    public void onNext(T value) {
        if (!ringBuffer.tryPublishEvent((given, sequence) -> given.set(value))) {
            throw new InsufficientBufferCapacityException(CommandHandlerController.F(""));
        }
    }

    /**
     * Marks the stream as completed and complete the delegated stream.
     */
    @Override
    public void onCompleted() {
        if (completed.compareAndSet(false, true)) {
            shutdown();
            delegate.onCompleted();
        }
    }

    /**
     * Stops the disruptor and reports the error to the delegated stream.
     *
     * @param t the throwable that indicates the error
     */
    @Override
    public void onError(Throwable t) {
        shutdown();
        delegate.onError(t);
    }

    /**
     * Stops the disruptor responsible for sending the messages asynchronously.
     */
    public void shutdown() {
        try {
            // waits for the events already published to be handled, halting when that takes too long
            disruptor.shutdown(500, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            log.debug("");
            disruptor.halt();
        }
    }

    public static class Wrapper<T> {

        private T value;

        public void set(T value) {
            this.value = value;
        }

        public void clear() {
            this.value = null;
        }

        public T get(){
            return value;
        }
    }
}
