/*
 * Reports a context's event store size by summing the live size gauges tagged with that context.
 * When that sum is zero, it falls back to metrics gathered by the collector. In that fallback only
 * the largest snapshot value and the largest event value are added together.
 */
package io.obrelia.axonserver.eventstore;

import io.obrelia.axonserver.localstorage.EventType;
import io.obrelia.axonserver.metric.BaseMetricName;
import io.obrelia.axonserver.metric.MetricCollector;
import io.micrometer.core.instrument.MeterRegistry;
import io.micrometer.core.instrument.Tags;

import java.util.Objects;

import org.springframework.stereotype.Component;

@Component
public class DefaultContextSizeProvider implements ContextSizeProvider {

    private final MeterRegistry meterRegistry;
    private final MetricCollector metricCollector;

    public DefaultContextSizeProvider(MeterRegistry meterRegistry,
                                      MetricCollector metricCollector) {
        this.meterRegistry = meterRegistry;
        this.metricCollector = metricCollector;
    }

    @Override
    public Long apply(String context) {
        // Every gauge for the context counts, each truncated to long before summing; with no
        // matching gauge the sum is 0.
        long totalSize = meterRegistry.find(BaseMetricName.EVENT_STORE_SIZE.metric())
                                      .gauges()
                                      .stream()
                                      .filter(m -> Objects.equals(m.getId().getTag("context"), context))
                                      .mapToLong(m -> (long) m.value())
                                      .sum();

        // A zero sum cannot be told apart from having no gauges, so both cases take the fallback.
        if (totalSize == 0) {
            // Index 0 holds the snapshot maximum and index 1 the event maximum; an array lets the
            // lambda update them.
            long[] biggestFiles = new long[]{-1, -1};
            metricCollector.getAll(BaseMetricName.EVENT_STORE_SIZE.metric(),
                                   Tags.of("context", context))
                           .forEach(m -> {
                               if (EventType.SNAPSHOT.name().equals(m.tag("type"))) {
                                   biggestFiles[0] = Math.max(biggestFiles[0], (long) m.getValue());
                               }
                               if (EventType.EVENT.name().equals(m.tag("type"))) {
                                   biggestFiles[1] = Math.max(biggestFiles[1], (long) m.getValue());
                               }
                           });

            // Example: snapshot values 10 and 40 with an event value of 100 give 40 + 100 = 140.
            totalSize = biggestFiles[0] + biggestFiles[1];
        }

        return totalSize;
    }
}
