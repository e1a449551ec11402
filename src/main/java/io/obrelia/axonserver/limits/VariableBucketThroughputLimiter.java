/*
 * Enforces a token-bucket rate limit whose current state lives in one immutable BucketSnapshot
 * held by an AtomicReference. Each reserve or acquire swaps in a new snapshot computed from the
 * clock, so concurrent callers never lose updates. A refill rate of Integer.MAX_VALUE means
 * unlimited and skips the bucket entirely.
 */
package io.obrelia.axonserver.limits;

import java.time.Clock;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class VariableBucketThroughputLimiter {

    static final Logger logger = LoggerFactory.getLogger(VariableBucketThroughputLimiter.class);
    /**
     * Volatile so reserve and acquire see limits changed by updateLimit without locking.
     */
    volatile int refillRate;
    volatile int capacity;
    final Clock clock;
    private final AtomicReference<BucketSnapshot> state;

    /**
     * Constructs an instance with the required dependencies.
     *
     */
    public VariableBucketThroughputLimiter(int refillRate, int capacity, int initialQuota, Clock clock) {
        this.clock = clock;
        this.refillRate = refillRate;
        this.capacity = capacity;
        BucketSnapshot initial = new BucketSnapshot(this, clock.millis(), initialQuota, 0);
        this.state = new AtomicReference<>(initial);
    }

    public BucketState getState() {
        BucketSnapshot currentState = state.get();
        long waitingInMs = clock.millis() - currentState.lastRefillMillis;
        long intervalsToWait = waitingInMs / 1000;
        // Counts whole elapsed seconds only. Example: with 2 tokens left, 2500 ms elapsed and rate
        // 10, the quota is 2 + 2*10 = 22, then capped at capacity and floored at 0.
        int actualQuota = (int) Math.max(0, Math.min(capacity, currentState.tokens + intervalsToWait * refillRate));
        return new BucketState(actualQuota, capacity, refillRate);
    }

    public boolean updateLimit(int refillRate, int capacity) {
        if (this.refillRate == refillRate && this.capacity == capacity) {
            return false;
        }
        this.refillRate = refillRate;
        this.capacity = capacity;
        // cap the stored tokens at the new capacity
        state.updateAndGet(current -> {
            if (current.tokens > capacity) {
                return new BucketSnapshot(this, current.lastRefillMillis, capacity, current.waitMillis);
            }
            return current;
        });
        return true;
    }

    public int reserve(int requestedTokens, int maxWaitMillis) {
        if (refillRate == Integer.MAX_VALUE) {
            return 0;  // unlimited
        }
        // The result is 0 when tokens suffice, a positive wait in milliseconds when they must be
        // borrowed, or -1 when that wait exceeds maxWaitMillis.
        BucketSnapshot result = state.updateAndGet(s -> s.reserve(requestedTokens, maxWaitMillis));
        return result.waitMillis;
    }

    public void acquire(int requestedTokens) {
        if (refillRate == Integer.MAX_VALUE) {
            // unlimited
            return;
        }
        // Consumption is never refused; tokens can go negative, which lengthens later reservation
        // waits.
        state.updateAndGet(s -> s.consume(requestedTokens));
    }

}
