package io.obrelia.axonserver.enterprise.cluster;

import io.obrelia.axonserver.enterprise.cluster.events.ClusterEvents;
import io.obrelia.axonserver.grpc.internal.Metric;
import io.obrelia.axonserver.grpc.internal.NodeMetrics;
import io.obrelia.axonserver.metric.AxonServerMetric;
import io.obrelia.axonserver.metric.ClusterMetric;
import io.obrelia.axonserver.metric.CompositeMetric;
import io.obrelia.axonserver.metric.MetricCollector;
import io.obrelia.axonserver.metric.NodeMetric;
import io.micrometer.core.instrument.Tags;

import jakarta.annotation.Nonnull;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

/**
 * Implementation of the {@link MetricCollector} that aggregates the metric information
 * on all connected Axon Server nodes.
 *
 */
@Component
public class ClusterMetricTarget implements MetricCollector {

    private final Map<String, Collection<Metric>> metricsByNode = new ConcurrentHashMap<>();

    /**
     * Called when the metrics for an instance within the cluster are changed.
     *
     * @param metricsChanged the metrics event
     */
    @EventListener
    public void onMetricsChanged(MetricsEvents.MetricsChanged metricsChanged) {
        NodeMetrics event = metricsChanged.nodeMetrics();
        metricsByNode.put(event.getNode(), event.getMetricsList());
    }

    private boolean matchesTags(Map<String, String> tagValues, Tags tags) {
        return tags.stream().allMatch(tag -> tag.getValue().equals(tagValues.get(tag.getKey())));
    }

    @Override
    public ClusterMetric apply(@Nonnull String name, Tags tags) {
        return new CompositeMetric(StreamSupport.stream(getAll(name, tags).spliterator(), false)
                                                .map(NodeMetric::new)
                                                .collect(Collectors.toSet()));
    }

    /**
     * Called when a node disconnects from this node. Removes the metrics stored for that node.
     *
     * @param event the event triggered when a node disconnects
     */
    @EventListener
    public void onInstanceDisconnected(ClusterEvents.AxonServerInstanceDisconnected event) {
        metricsByNode.remove(event.getNodeName());
    }

    private boolean matchesMetric(Metric metric, String name, Tags tags) {
        return metric.getName().equals(name) && matchesTags(metric.getTagsMap(), tags);
    }

    @Override
    public Iterable<AxonServerMetric> getAll(String name, Tags tags) {
        return metricsByNode.entrySet().stream()
                            .map(Map.Entry::getValue)
                            .flatMap(Collection::stream)
                            .filter(m -> matchesMetric(m, name, tags))
                            .map(GrpcBackedMetric::new)
                            .collect(Collectors.toList());
    }
}
