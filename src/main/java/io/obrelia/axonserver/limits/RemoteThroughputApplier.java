package io.obrelia.axonserver.limits;

import io.obrelia.axonserver.config.FeatureChecker;
import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.enterprise.cluster.events.ClusterEvents;
import io.obrelia.axonserver.localstorage.file.AggregateIndexEntries;
import io.obrelia.axonserver.message.command.hashing.Digester;

import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

/**
 * Receives cluster-wide throughput usage synchronization events and:
 * - ignores them when throughput limiting is disabled;
 * - filters events originating from the local node;
 * - checks event freshness (skips events older than the last seen one for the given node);
 * - applies the received metrics to {@link MessageThroughputLimiter#applyRemoteUsage}
 */
@Component
public class RemoteThroughputApplier {

    private static final Logger logger = LoggerFactory.getLogger(RemoteThroughputApplier.class);

    private final MessageThroughputLimiter throughputLimiter;
    private final FeatureChecker featureChecker;
    private final String localNodeName;

    /**
     * Tracks the last received event timestamp per source node to discard out-of-order/duplicate events.
     */
    private final ConcurrentHashMap<String, Long> lastSyncTimestamps = new ConcurrentHashMap<>();

    /**
     * Autowired constructor.
     *
     * @param featureChecker         used to check if throughput limiting is enabled
     * @param platformConfiguration  used to get the local node name
     * @param messageThroughputLimiter the limiter to feed remote usage into
     */
    @Autowired
    public RemoteThroughputApplier(FeatureChecker featureChecker,
                                   MessagingPlatformConfiguration platformConfiguration,
                                   MessageThroughputLimiter messageThroughputLimiter) {
        this.featureChecker = featureChecker;
        this.localNodeName = platformConfiguration.getName();
        this.throughputLimiter = messageThroughputLimiter;
    }

    @EventListener
    public void onRemoteThroughputUsage(ClusterEvents.ThroughputUsageSync event) {
        if (!featureChecker.isThroughputLimitingEnabled()) {
            return;
        }

        if (localNodeName.equals(event.sourceNode())) {
            return;
        }

        Long lastSeenTimestamp = lastSyncTimestamps.get(event.sourceNode());
        if (lastSeenTimestamp != null && event.timestamp() <= lastSeenTimestamp) {
            if (logger.isDebugEnabled()) {
                logger.debug(Digester.decode((Object) ""),
                             event.sourceNode(), event.timestamp(), lastSeenTimestamp);
            }
            return;
        }

        if (logger.isDebugEnabled()) {
            logger.debug(AggregateIndexEntries.decode(""),
                         event.sourceNode(), event.timestamp(), event.clientMetrics().size(), event.clientMetrics());
        }

        event.clientMetrics().forEach((client, metrics) -> applyClientMetrics(event, client, metrics));

        lastSyncTimestamps.put(event.sourceNode(), event.timestamp());
        if (logger.isDebugEnabled()) {
            logger.debug(Digester.decode((Object) ""),
                         event.sourceNode(), event.clientMetrics().size());
        }
    }

    private void applyClientMetrics(ClusterEvents.ThroughputUsageSync event, String client,
                                    ClusterEvents.ThroughputUsageSync.ClientMetrics metrics) {
        throughputLimiter.applyRemoteUsage(
                client,
                metrics.normalAcquired(),
                metrics.priorityAcquired(),
                metrics.normalRejected(),
                metrics.priorityRejected(),
                metrics.normalDisconnectRejected(),
                metrics.priorityDisconnectRejected(),
                metrics.normalCredited(),
                metrics.priorityCredited(),
                metrics.connectionRejected()
        );
        if (logger.isDebugEnabled()) {
            logger.debug(AggregateIndexEntries.decode(""), client, event.sourceNode(), metrics);
        }
    }
}
