/*
 * Keeps meters for subscription queries in the meter registry, one set per context, component and
 * request tag: a total counter and an update counter made through MeterFactory, and an active
 * gauge that reads an AtomicInteger held in the active map. The dispatcher calls subscribed,
 * updated and unsubscribed as subscriptions open, get updates and end. The get methods read the
 * values back from this node's registry by tags, summing every meter that carries them.
 */
package io.obrelia.axonserver.message.query.subscription.metric;

import io.micrometer.core.instrument.Counter;
import io.micrometer.core.instrument.MeterRegistry;
import io.micrometer.core.instrument.Tags;
import io.obrelia.axonserver.message.query.subscription.SubscriptionMetrics;
import io.obrelia.axonserver.metric.BaseMetricName;
import io.obrelia.axonserver.metric.MeterFactory;
import org.springframework.stereotype.Component;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts subscription queries by context, subscribing component and query ("request"): the total received, the
 * active ones and their updates, as meters in the registry.
 */
@Component
public class SubscriptionQueryMetricRegistry {

    private static final String CONTEXT = "context";
    private static final String COMPONENT = "component";
    private static final String REQUEST = "request";

    private final MeterFactory meterFactory;
    private final MeterRegistry meterRegistry;
    /**
     * Holds each count so the gauge that observes it keeps reading a live object; Micrometer
     * gauges hold their object only weakly by default.
     */
    private final Map<Tags, AtomicInteger> active = new ConcurrentHashMap<>();

    public SubscriptionQueryMetricRegistry(MeterFactory meterFactory, MeterRegistry meterRegistry) {
        this.meterFactory = meterFactory;
        this.meterRegistry = meterRegistry;
    }

    public void subscribed(String context, String component, String query) {
        Tags tags = tags(context, component, query);
        // Micrometer returns the already registered counter for the same name and tags, so calling
        // this per subscription adds to one counter per tag set.
        meterFactory.counter(BaseMetricName.SUBSCRIPTION_QUERIES_TOTAL, tags).increment();
        // computeIfAbsent registers the gauge once, when the tag set is first seen; later
        // subscriptions only increment the same count.
        active.computeIfAbsent(tags, t -> {
            AtomicInteger count = new AtomicInteger();
            meterFactory.gauge(BaseMetricName.SUBSCRIPTION_QUERIES_ACTIVE, t, count, AtomicInteger::get);
            return count;
        }).incrementAndGet();
    }

    public void unsubscribed(String context, String component, String query) {
        // With no entry nothing is counted down: a tag set never subscribed on this node has no
        // gauge.
        AtomicInteger count = active.get(tags(context, component, query));
        if (count != null) {
            count.decrementAndGet();
        }
    }

    public void updated(String context, String component, String query) {
        meterFactory.counter(BaseMetricName.SUBSCRIPTION_QUERIES_UPDATES, tags(context, component, query)).increment();
    }

    /**
     * The parameters come as component, query, context and are reordered for tags.
     */
    public SubscriptionMetrics getByComponentAndQuery(String component, String query, String context) {
        return metrics(tags(context, component, query));
    }

    public SubscriptionMetrics getByComponentAndContext(String component, String context) {
        // Two tags only: find matches every meter that carries them, whatever its request tag, so
        // the values are summed over all queries of the component; queries q1 with total 3 and q2
        // with total 2 give a total of 5.
        return metrics(Tags.of(CONTEXT, context, COMPONENT, component));
    }

    private SubscriptionMetrics metrics(Tags tags) {
        long total = (long) meterRegistry.find(BaseMetricName.SUBSCRIPTION_QUERIES_TOTAL.metric()).tags(tags)
                                         .counters().stream().mapToDouble(Counter::count).sum();
        // Gauge values are doubles; they are summed and cut to a long like the counters.
        long actives = (long) meterRegistry.find(BaseMetricName.SUBSCRIPTION_QUERIES_ACTIVE.metric()).tags(tags)
                                           .gauges().stream().mapToDouble(g -> g.value()).sum();
        long updates = (long) meterRegistry.find(BaseMetricName.SUBSCRIPTION_QUERIES_UPDATES.metric()).tags(tags)
                                           .counters().stream().mapToDouble(Counter::count).sum();
        return new SubscriptionMetrics(total, actives, updates);
    }

    private static Tags tags(String context, String component, String query) {
        return Tags.of(CONTEXT, context, COMPONENT, component, REQUEST, query);
    }
}
