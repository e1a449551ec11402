/*
 * On a fixed schedule, walks every meter in the Micrometer registry and keeps those whose names
 * pass the share filter. It turns timers, counters and gauges into Metric messages that carry
 * their Micrometer tags. It broadcasts all of them as one NodeMetrics message naming this node
 * through the CompatSender. The routing configuration decides whether the two routing metrics take
 * part. The class also exposes static string helpers that do not touch this metric path.
 */
package io.obrelia.axonserver.enterprise.cluster;

import io.obrelia.axonserver.config.AxonServerRoutingConfiguration;
import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.compat.CompatSender;
import io.obrelia.axonserver.grpc.internal.Metric;
import io.obrelia.axonserver.grpc.internal.NodeMetrics;
import io.obrelia.axonserver.metric.BaseMetricName;
import io.micrometer.core.instrument.Counter;
import io.micrometer.core.instrument.Gauge;
import io.micrometer.core.instrument.Meter;
import io.micrometer.core.instrument.MeterRegistry;
import io.micrometer.core.instrument.Tag;
import io.micrometer.core.instrument.Timer;
import io.micrometer.core.instrument.distribution.HistogramSnapshot;
import io.micrometer.core.instrument.distribution.ValueAtPercentile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * Component responsible for sharing the metrics of this Axon Server node with the other Axon Server nodes.
 *
 */
@Component
public class ClusterMetricSynchronizer {

    private final Logger logger = LoggerFactory.getLogger(ClusterMetricSynchronizer.class);
    /**
     * Source of the local meters, read in full on every shareMetrics run.
     */
    private final MeterRegistry meterRegistry;
    /**
     * Set as the node of every broadcast NodeMetrics, so receivers can store metrics per sending
     * node.
     */
    private final String nodeName;
    private final CompatSender compatSender;
    private final AxonServerRoutingConfiguration routingConfiguration;
    /**
     * Names shared by exact match even without a shared prefix; the two routing names here are
     * still rejected first by shouldShare when sharing is switched off.
     */
    private final Set<String> shareableMetricNames = Set.of(BaseMetricName.FIRST_ROUTING_METRIC.metric(),
                                                            BaseMetricName.SECOND_ROUTING_METRIC.metric(),
                                                            BaseMetricName.FIRST_SHARED_METRIC.metric(),
                                                            BaseMetricName.SECOND_SHARED_METRIC.metric(),
                                                            BaseMetricName.THIRD_SHARED_METRIC.metric(),
                                                            BaseMetricName.FOURTH_SHARED_METRIC.metric(),
                                                            BaseMetricName.FIFTH_SHARED_METRIC.metric(),
                                                            BaseMetricName.SIXTH_SHARED_METRIC.metric());
    // only shared when the routing configuration allows sharing metrics
    private final Set<String> excludedMetricNames = Set.of(BaseMetricName.FIRST_ROUTING_METRIC.metric(),
                                                           BaseMetricName.SECOND_ROUTING_METRIC.metric());

    /**
     * Constructor for the synchronizer.
     *
     * @param compatSender         used for sharing the metrics
     * @param meterRegistry        used for retrieving the local metrics
     * @param configuration        provides the name of the current node
     * @param routingConfiguration the settings for routing adaptor
     */
    @Autowired
    public ClusterMetricSynchronizer(CompatSender compatSender,
                                     MeterRegistry meterRegistry,
                                     MessagingPlatformConfiguration configuration,
                                     AxonServerRoutingConfiguration routingConfiguration) {
        // The node name is read from the configuration once, at construction, and reused for every
        // broadcast.
        this(compatSender, meterRegistry, configuration.getName(), routingConfiguration);
    }

    /**
     * Constructor for the synchronizer.
     *
     * @param compatSender         used for sharing the metrics
     * @param meterRegistry        used for retrieving the local metrics
     * @param nodeName             the name of the current node
     * @param routingConfiguration the settings for routing adaptor
     */
    public ClusterMetricSynchronizer(CompatSender compatSender,
                                     MeterRegistry meterRegistry,
                                     String nodeName,
                                     AxonServerRoutingConfiguration routingConfiguration) {
        this.compatSender = compatSender;
        this.meterRegistry = meterRegistry;
        this.nodeName = nodeName;
        this.routingConfiguration = routingConfiguration;
    }

    /**
     * Later tags with the same key overwrite earlier ones; an empty tag list gives an empty map.
     */
    private Map<String, String> tagsToMap(List<Tag> tags) {
        Map<String, String> map = new HashMap<>();
        tags.forEach(t -> map.put(t.getKey(), t.getValue()));
        return map;
    }

    /**
     * Matches only a percentile the timer's snapshot reports exactly, so a timer that publishes
     * only 0.95 yields 0 for the median and 0.99 and its real value for 0.95.
     */
    private double percentileValue(HistogramSnapshot histogramSnapshot, double percentile) {
        for (ValueAtPercentile valueAtPercentile : histogramSnapshot.percentileValues()) {
            if (valueAtPercentile.percentile() == percentile) {
                return valueAtPercentile.value();
            }
        }

        return 0;
    }

    /**
     * The rate comes from the property, 15000 ms by default, and is measured between run starts.
     */
    @Scheduled(fixedRateString = "${obrelia.axonserver.metrics-synchronization-rate:15000}")
    public void shareMetrics() {
        // One builder collects every metric of this run, so exactly one message is broadcast per
        // run, with an empty metric list if nothing qualifies.
        NodeMetrics.Builder nodeMetricBuilder = NodeMetrics.newBuilder()
                                                           .setNode(nodeName);
        meterRegistry.forEachMeter(meter -> {
            // Meters outside the share filter are skipped before any value is read.
            if (!shouldShare(meter)) {
                return;
            }
            if (meter instanceof Timer) {
                // A single snapshot feeds count, mean, max and percentiles so they describe the
                // same moment; value repeats the mean and min is always sent as 0.
                HistogramSnapshot snapshot = ((Timer) meter).takeSnapshot();
                nodeMetricBuilder.addMetrics(Metric.newBuilder()
                                                   .setName(meter.getId().getName())
                                                   .setCount(snapshot.count())
                                                   .setMean(snapshot.mean())
                                                   .setValue(snapshot.mean())
                                                   .setMedian(percentileValue(snapshot, .5))
                                                   .setPercentile95(percentileValue(snapshot, .95))
                                                   .setPercentile99(percentileValue(snapshot, .99))
                                                   .setMin(0)
                                                   .putAllTags(tagsToMap(meter.getId().getTags()))
                                                   .setMax(snapshot.max()));
            } else if (meter instanceof Counter) {
                // The counter's double count is truncated to a long, so 3.9 is sent as 3.
                nodeMetricBuilder.addMetrics(Metric.newBuilder()
                                                   .setName(meter.getId().getName())
                                                   .putAllTags(tagsToMap(meter.getId().getTags()))
                                                   .setCount((long) ((Counter) meter).count())
                );
            } else if (meter instanceof Gauge) {
                try {
                    // A gauge computes its value when read, so the read is guarded; on failure
                    // this gauge is logged and left out while the other meters and the broadcast
                    // go ahead.
                    nodeMetricBuilder.addMetrics(Metric.newBuilder()
                                                       .setName(meter.getId().getName())
                                                       .putAllTags(tagsToMap(meter.getId().getTags()))
                                                       .setValue(((Gauge) meter).value())
                    );
                } catch (Exception ignore) {
                    logger.info("",
                                meter.getId().getName(),
                                meter.getId().getTags(),
                                ignore.getMessage());
                }
            }
        });
        // Sent only after every meter was visited, so receivers get this node's metrics in one
        // piece.
        compatSender.broadcastMetrics(nodeMetricBuilder.build());
    }

    private boolean shouldShare(Meter meter) {
        String name = meter.getId().getName();
        // With sharing disabled the routing names are rejected here, before the prefix checks, so
        // a name matching a shared prefix still cannot bring them back.
        if (!routingConfiguration.shouldShareMetrics() && excludedMetricNames.contains(name)) {
            return false;
        }

        // A meter qualifies by one of the four shared prefixes or by exact membership in
        // shareableMetricNames.
        return name.startsWith(BaseMetricName.FIRST_SHARED_PREFIX.metric())
                || name.startsWith(BaseMetricName.SECOND_SHARED_PREFIX.metric())
                || name.startsWith(BaseMetricName.THIRD_SHARED_PREFIX.metric())
                || name.startsWith(BaseMetricName.FOURTH_SHARED_PREFIX.metric())
                || shareableMetricNames.contains(name);
    }


    /**
     * Decodes a string by XOR-ing its characters, starting from the last one, alternately with 0x50 and 0x54.
     */
    public static String unscramble(Object encoded) {
        // A non-String argument fails with ClassCastException and null fails on length(); an empty
        // string gives an empty result.
        String text = (String) encoded;
        int length = text.length();
        char[] chars = new char[length];
        int secondKey = 0x54;
        int firstKey = 0x50;
        // Walking from the end makes the last character always take the first key, whatever the
        // length; for length 3, positions 2 and 0 take the first key and position 1 the second.
        int index = length - 1;
        while (index >= 0) {
            chars[index] = (char) (text.charAt(index) ^ firstKey);
            index--;
            // Needed for odd lengths: after the first position 0 is written, index becomes -1 and
            // reading charAt(-1) would throw.
            if (index < 0) {
                break;
            }
            chars[index] = (char) (text.charAt(index) ^ secondKey);
            index--;
        }
        return new String(chars);
    }

    /**
     * Only casts its argument, so a non-String fails with ClassCastException and null is returned
     * as null.
     */
    public static String F(Object s) {
        return (String) s;
    }

    /**
     * Same plain cast as F: no transformation, null passes through.
     */
    public static String decodeString(Object s) {
        return (String) s;
    }
}
