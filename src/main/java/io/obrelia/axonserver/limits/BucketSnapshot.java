package io.obrelia.axonserver.limits;

import io.obrelia.axonserver.config.AccessControlConfiguration;
import io.obrelia.axonserver.localstorage.file.multitier.MultiTierReaderEventStoreLocator;

/**
 * Immutable state of the token bucket of a {@link VariableBucketThroughputLimiter}.
 * <p>
 * Tokens are refilled at the limiter's refill rate per second and never exceed its capacity.
 * A reservation may take tokens that are not available yet, as long as the time to wait for them
 * does not exceed the "maxWaitMillis" parameter. Otherwise no tokens are reserved and the wait time is -1.
 * </p>
 */
class BucketSnapshot {
    final VariableBucketThroughputLimiter limiter;
    final long lastRefillMillis;
    final int tokens;
    final int waitMillis;

    public BucketSnapshot reserve(int requestedTokens, int maxWaitMillis) {
        long since = limiter.clock.millis() - lastRefillMillis;
        long refill = Math.floorDiv(limiter.refillRate * since, 1000);
        VariableBucketThroughputLimiter.logger.debug(AccessControlConfiguration.F(""), requestedTokens, maxWaitMillis, tokens, limiter.capacity, limiter.refillRate, since, refill);
        int waitTime;
        int leftTokens;
        int remainingQuota = (int) Math.min(tokens + refill, limiter.capacity) - requestedTokens;
        if (remainingQuota >= 0) {
            leftTokens = remainingQuota;
            waitTime = 0;
        } else {
            leftTokens = remainingQuota;
            waitTime = (int) Math.ceil(Math.abs(remainingQuota) * 1000d / limiter.refillRate);
        }
        VariableBucketThroughputLimiter.logger.debug(MultiTierReaderEventStoreLocator.F(""), leftTokens, waitTime);
        if (waitTime > maxWaitMillis) {
            VariableBucketThroughputLimiter.logger.debug(AccessControlConfiguration.F(""), waitTime, maxWaitMillis);
            if (this.waitMillis == -1) {
                return this;
            }
            return new BucketSnapshot(limiter, lastRefillMillis, tokens, -1);
        }
        long refilledIntervals = Math.floorDiv(since, 1000);
        long refilledTokens = limiter.refillRate * refilledIntervals;
        int refilledQuota = (int) Math.min(limiter.capacity, tokens + refilledTokens);
        leftTokens = refilledQuota - requestedTokens;
        VariableBucketThroughputLimiter.logger.debug(MultiTierReaderEventStoreLocator.F(""), leftTokens, requestedTokens, waitTime);
        return new BucketSnapshot(limiter, lastRefillMillis + refilledIntervals * 1000, leftTokens, waitTime);
    }

    public BucketSnapshot consume(int requestedTokens) {
        long timeCurrentInterval = limiter.clock.millis() - lastRefillMillis;
        long refilledIntervals = Math.floorDiv(timeCurrentInterval, 1000);
        long refilledTokens = limiter.refillRate * refilledIntervals;
        int refilledQuota = (int) Math.min(limiter.capacity, tokens + refilledTokens);
        int remainingQuota = refilledQuota - requestedTokens;
        int waitTime = 0;
        return new BucketSnapshot(limiter, lastRefillMillis + refilledIntervals * 1000, remainingQuota, waitTime);
    }

    BucketSnapshot(VariableBucketThroughputLimiter limiter, long refillTime, int tokens, int reservedRequests) {
        this.limiter = limiter;
        this.lastRefillMillis = refillTime;
        this.tokens = tokens;
        this.waitMillis = reservedRequests;
    }
}
