/*
 * Defines the multi-tier questions asked per context: whether it has a lower tier, this node's
 * tier number, and up to which token the lower tier holds a metric's data.
 */
package io.obrelia.axonserver.enterprise.storage.multitier;

import io.obrelia.axonserver.metric.BaseMetricName;

/**
 * Tells for a context whether it keeps its older segments on a lower tier, at which tier level this node stores it
 * and up to which token the lower tier holds its events or snapshots.
 */
public interface MultiTierInformationProvider {

    boolean isMultiTier(String context);

    int tier(String context);

    long safeToken(String context, BaseMetricName metricName);
}
