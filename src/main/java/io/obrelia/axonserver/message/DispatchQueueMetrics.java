package io.obrelia.axonserver.message;

import io.obrelia.axonserver.grpc.ClientContext;
import io.obrelia.axonserver.grpc.ClientIdRegistry;
import io.obrelia.axonserver.metric.MeterFactory;
import io.obrelia.axonserver.metric.MetricName;
import io.micrometer.core.instrument.Gauge;
import io.micrometer.core.instrument.Tags;

import java.util.Collection;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implementation of the {@link QueueMetrics} that provides gauges for the size of dispatch queues. Each queue gets a
 * gauge with the configured metric name, tagged with the context and the client id. When an optional second metric
 * name is provided, an additional gauge with that name is registered for each queue, tagged with the client id.
 * Gauges are added and removed through {@link #add(String, Queue)} and {@link #remove(String)}.
 */
public class DispatchQueueMetrics implements QueueMetrics {

    private final MeterFactory meterFactory;
    private final Map<String, Gauge> queueGauges = new ConcurrentHashMap<>();
    private final MetricName queueMetricName;
    private final MetricName sizeMetricName;
    private final Map<String, Gauge> sizeGauges = new ConcurrentHashMap<>();
    private final ClientIdRegistry clientIdRegistry;

    public DispatchQueueMetrics(MeterFactory meterFactory, MetricName queueMetricName,
                                ClientIdRegistry clientIdRegistry) {
        this(meterFactory, queueMetricName, null, clientIdRegistry);
    }

    public DispatchQueueMetrics(MeterFactory meterFactory,
                                MetricName queueMetricName,
                                MetricName sizeMetricName,
                                ClientIdRegistry clientIdRegistry) {
        this.meterFactory = meterFactory;
        this.queueMetricName = queueMetricName;
        this.sizeMetricName = sizeMetricName;
        this.clientIdRegistry = clientIdRegistry;
    }

    @Override
    public void add(String clientId, Queue<?> queue) {
        ClientContext clientContext = clientIdRegistry.clientId(clientId);
        queueGauges.put(clientId,
                        meterFactory.gauge(queueMetricName,
                                           Tags.of("context",
                                                   clientContext.context(),
                                                   "target",
                                                   clientContext.clientId()),
                                           queue,
                                           Collection::size));
        if (sizeMetricName != null) {
            sizeGauges.put(clientId,
                           meterFactory.gauge(sizeMetricName,
                                              Tags.of("", clientId),
                                              queue,
                                              Collection::size));
        }
    }

    @Override
    public void remove(String clientId) {
        Gauge gauge = queueGauges.remove(clientId);
        if (gauge != null) {
            meterFactory.remove(gauge);
        }
        gauge = sizeGauges.remove(clientId);
        if (gauge != null) {
            meterFactory.remove(gauge);
        }
    }
}
