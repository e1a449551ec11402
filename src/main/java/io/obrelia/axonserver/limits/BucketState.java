/*
 * Snapshot of a client's token bucket, with views that split the signed token count into an
 * available part and a reserved part.
 */
package io.obrelia.axonserver.limits;

/**
 * The state of a client's token bucket: the tokens it holds (below zero when tokens are reserved ahead),
 * its capacity and the tokens it gets each second.
 */
public record BucketState(int tokens, int capacity, int refillRate) {

    public int getTokens() {
        return tokens;
    }

    /**
     * With tokens -3 this gives 0 and getReservedTokens gives 3; with tokens 5 they give 5 and 0.
     */
    public int availableTokens() {
        return Math.max(0, tokens);
    }

    public int getReservedTokens() {
        return Math.max(0, -tokens);
    }

    public int getCapacity() {
        return capacity;
    }

    public int getThroughputLimit() {
        return refillRate;
    }
}
