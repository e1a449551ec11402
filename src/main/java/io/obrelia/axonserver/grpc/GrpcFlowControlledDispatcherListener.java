/*
 * Decides per message whether it goes to the handler at once or waits for a permit. Queued
 * messages are stored in a shared FlowControlQueues under this stream's queue name; each permit
 * granted by addPermits lets exactly one of them out. Both onNext and addPermits drain through the
 * synchronized send, so only one thread drains at a time, and every write to the stream is made
 * while holding the stream's lock.
 */
package io.obrelia.axonserver.grpc;

import io.grpc.stub.StreamObserver;
import io.obrelia.axonserver.message.FlowControlQueues;

import java.util.Collection;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Flow control of a handler's stream: the messages for the handler wait in the stream's queue and go out as the
 * handler grants permits for them; the other messages for the handler go out at once.
 *
 * @param <I> the messages sent on the handler's stream
 * @param <T> the messages that wait in the queue
 */
public abstract class GrpcFlowControlledDispatcherListener<I, T> implements StreamObserver<I> {

    private final FlowControlQueues<T> queues;
    private final String queueName;
    private final StreamObserver<I> stream;
    /**
     * Permits granted but not yet used; each queued message sent uses one.
     */
    private final AtomicLong permits = new AtomicLong();

    protected GrpcFlowControlledDispatcherListener(FlowControlQueues<T> queues, String queueName,
                                                   StreamObserver<I> stream) {
        this.queues = queues;
        this.queueName = queueName;
        this.stream = stream;
    }

    /**
     * @return the message to queue for the stream's permits, null for a message that goes out at once
     */
    protected abstract T queued(I message);

    protected abstract I outbound(T message);

    public void addPermits(long count) {
        // Permits add up: granting 3 and then 2 allows 5 queued messages out.
        permits.addAndGet(count);
        send();
    }

    @Override
    public void onNext(I message) {
        // The subclass decides: null means send now, bypassing the permits entirely.
        T queued = queued(message);
        if (queued == null) {
            // Writes to the stream lock on the stream object, because other threads also write to
            // it: the drain below and the service completing it.
            synchronized (stream) {
                stream.onNext(message);
            }
            return;
        }
        // The message is queued before the drain, so with permits available it goes out on this
        // same call, in queue order.
        queues.put(queueName, queued);
        send();
    }

    private synchronized void send() {
        // Stops when permits run out or the queue is empty; for example, with 2 permits and 3
        // queued messages two go out, one waits and permits drop to 0.
        while (permits.get() > 0) {
            T next = queues.poll(queueName);
            if (next == null) {
                return;
            }
            // The permit is used only once a message has been taken, so an empty queue leaves the
            // permits untouched for later messages.
            permits.decrementAndGet();
            synchronized (stream) {
                stream.onNext(outbound(next));
            }
        }
    }

    @Override
    public void onError(Throwable throwable) {
        stream.onError(throwable);
    }

    @Override
    public void onCompleted() {
        stream.onCompleted();
    }

    /**
     * Drops the queue of the stream, when the stream closes.
     */
    public void cancel() {
        // Messages still waiting are dropped with the queue.
        queues.remove(queueName);
    }

    public String queue() {
        return queueName;
    }

    public int waiting() {
        // Zero when the queue does not exist, such as after cancel.
        return Optional.ofNullable(queues.getQueues().get(queueName)).map(Collection::size).orElse(0);
    }

    public long permits() {
        return permits.get();
    }
}
