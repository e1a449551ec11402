/*
 * Maps each requested context to its current event store position. The value comes first from live
 * gauges in the meter registry and, for contexts with no gauge, from metrics gathered by the
 * collector. Contexts found in neither source are left out of the returned map.
 */
package io.obrelia.axonserver.eventstore;

import io.obrelia.axonserver.metric.BaseMetricName;
import io.obrelia.axonserver.metric.MetricCollector;
import io.micrometer.core.instrument.MeterRegistry;
import io.micrometer.core.instrument.Tags;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.springframework.stereotype.Component;

/**
 * Collects current event stores size in number of messages based on collected metrics.
 */
@Component
public class DefaultContextEventsProvider implements ContextEventsProvider {

    private final MetricCollector metricCollector;
    private final MeterRegistry meterRegistry;

    public DefaultContextEventsProvider(MeterRegistry meterRegistry, MetricCollector metricCollector) {
        this.meterRegistry = meterRegistry;
        this.metricCollector = metricCollector;
    }

    @Override
    public Map<String, Long> apply(Collection<String> contexts) {
        // Copies the input so found contexts can be struck off without changing the caller's
        // collection; duplicate names collapse into one.
        Set<String> remainingContexts = new HashSet<>(contexts);
        Map<String, Long> result = new HashMap<>();
        // Gauges are matched on their "context" tag, and the double gauge value is truncated to
        // long.
        meterRegistry.find(BaseMetricName.EVENT_STORE_POSITION.metric())
                     .gauges()
                     .stream()
                     .filter(gauge -> remainingContexts.contains(gauge.getId().getTag("context")))
                     .forEach(gauge -> {
                         String context = gauge.getId().getTag("context");
                         result.put(context,
                                    (long) gauge.value());
                         // After removal the filter drops any later gauge for the same context, so
                         // the first gauge seen wins and the collector is skipped for it.
                         remainingContexts.remove(context);
                     });

        // when we have no numbers yet, look in gathered metrics to find out count
        remainingContexts.forEach(context -> metricCollector.getAll(BaseMetricName.EVENT_STORE_POSITION.metric(),
                                                                    Tags.of("context", context))
                                                            .forEach(m -> result.computeIfAbsent(context,
                                                                                                 c -> (long) m.getValue())));
        // In the fallback, computeIfAbsent keeps the first collected value when several metrics
        // match one context.
        return result;
    }
}
