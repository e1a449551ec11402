package io.obrelia.axonserver.message.query.subscription;

/**
 * The counts of subscription queries: all received, those still open, and the updates sent to their subscribers.
 */
public record SubscriptionMetrics(long totalCount, long activesCount, long updatesCount) {
}
