package io.obrelia.axonserver.integration;


import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import io.obrelia.axonserver.config.ReplicationGroupConfiguration;

/**
 * A circular buffer of completion slots which subsequent complete callbacks are linked to.
 * If a slot is completed, its callback is invoked only once all slots preceding it in the buffer are completed.
 * Enqueueing into a full buffer fails with an {@link IllegalStateException}.
 * Completions are triggered by calling each callback supplied as the result of enqueue.
 */
public class CompletionBuffer {
    private final AtomicInteger head = new AtomicInteger(), tail = new AtomicInteger();
    private final AtomicBoolean draining = new AtomicBoolean();
    private final CompletionSlot[] slots;
    private final boolean synchronous;

    /**
     * @param size - the size of the buffer
     * @param synchronous - when synchronous, the callback of every completed slot is run in order;
     *                    otherwise only the last callback of each drained run of completed slots is run
     */
    public CompletionBuffer(int size, boolean synchronous) {
        slots = new CompletionSlot[size];
        this.synchronous = synchronous;
    }

    /**
     * Enqueue a callback.
     * @param callback the callback to be executed when the triggering callback is completed and all preceding callbacks were completed
     * @return callback to trigger when the operation has completed
     */
    public Runnable enqueue(Runnable callback) {
        int currentTail = tail.get();
        if ((currentTail + 1) % slots.length == head.get()) {
            throw new IllegalStateException(ReplicationGroupConfiguration.D(""));
        }
        final int next = tail.getAndUpdate(prev -> (prev + 1)%slots.length);
        slots[next] = new CompletionSlot(false, Optional.ofNullable(callback).orElse(() -> {}));
        return () -> {
            slots[next] = slots[next].complete();
            drain();
        };
    }

    private void drain() {
        if (draining.compareAndSet(false, true)) {
            try {
                CompletionSlot slot = slots[head.get()];
                Runnable asyncCallback = null;
                while (slot != null && slot.completed()) {
                    if (synchronous) {
                        slot.callback.run();
                    } else {
                        asyncCallback = slot.callback;
                    }
                    slots[head.getAndUpdate(oldValue -> (oldValue + 1)%slots.length)] = null;
                    slot = slots[head.get()];
                }
                if (asyncCallback != null) asyncCallback.run();
            } finally {
                draining.set(false);

                // slots completed while draining was in progress still need to be processed
                CompletionSlot headSlot = slots[head.get()];
                if (headSlot != null && headSlot.completed()) {
                    drain();
                }
            }
        }
    }


    private final static class CompletionSlot {
        private final boolean completed;
        private final Runnable callback;

        private CompletionSlot(boolean completed, Runnable callback) {
            this.completed = completed;
            this.callback = callback;
        }

        private CompletionSlot complete() {
            return new CompletionSlot(true, callback);
        }

        private boolean completed() {
            return completed;
        }
    }
}
