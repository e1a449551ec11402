package io.obrelia.axonserver.limits;

import io.obrelia.axonserver.config.FeatureChecker;
import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.enterprise.cluster.events.ClusterEventPublisher;
import io.obrelia.axonserver.enterprise.cluster.events.ClusterEvents;
import io.obrelia.axonserver.enterprise.replication.RaftGroupRepositoryManager;
import io.obrelia.axonserver.exception.ExceptionUtils;

import java.time.Clock;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * Broadcasts cluster-wide throughput usage synchronization events.
 * Periodically collects client metrics and publishes them to the cluster event publisher.
 */
@Component
public class ThroughputUsageBroadcaster {

    private static final Logger logger = LoggerFactory.getLogger(ThroughputUsageBroadcaster.class);

    private final FeatureChecker featureChecker;
    private final ClusterEventPublisher eventPublisher;
    private final MessageStatisticsPerSync statistics;
    private final String componentName;
    private final Clock clock;

    /**
     * Constructs an instance with the required dependencies.
     *
     */
    @Autowired
    public ThroughputUsageBroadcaster(FeatureChecker featureChecker, ClusterEventPublisher eventPublisher,
                                      MessagingPlatformConfiguration configuration,
                                      MessageThroughputLimiter statistics) {
        this(featureChecker, eventPublisher, configuration, statistics, Clock.systemUTC());
    }

    /**
     * Constructs an instance with the required dependencies.
     *
     */
    public ThroughputUsageBroadcaster(FeatureChecker featureChecker, ClusterEventPublisher eventPublisher,
                                      MessagingPlatformConfiguration configuration,
                                      MessageThroughputLimiter statistics, Clock clock) {
        this.featureChecker = featureChecker;
        this.eventPublisher = eventPublisher;
        this.componentName = configuration.getName();
        this.clock = clock;
        this.statistics = new MessageStatisticsPerSync(false);
        statistics.registerListener(this.statistics);
    }

    /**
     * Collects statistics from active clients and publishes them to the cluster event bus.
     * <p>
     * Does nothing when limiting is disabled with {@link FeatureChecker#isThroughputLimitingEnabled()}.
     * An event is published only when at least one client has some activity.
     */
    @Scheduled(fixedDelay = 1000)
    public void broadcastUsageToCluster() {
        if (!featureChecker.isThroughputLimitingEnabled())
            return;

        long now = clock.millis();

        Map<String, ClusterEvents.ThroughputUsageSync.ClientMetrics> clientMetrics = collectClientMetrics();
        if (!clientMetrics.isEmpty()) {
            // process only when there is at least one item to report
            ClusterEvents.ThroughputUsageSync event = new ClusterEvents.ThroughputUsageSync(componentName, clientMetrics, now);
            logger.debug(RaftGroupRepositoryManager.F(""), componentName, now, clientMetrics.size(), clientMetrics);
            eventPublisher.publishEvent(event);
        } else {
            logger.trace(ExceptionUtils.F(""), componentName);
        }
    }

    /**
     * Collects client metrics from the accumulated statistics and maps them to cluster event metrics.
     *
     * @return Map of client to metrics
     */
    private Map<String, ClusterEvents.ThroughputUsageSync.ClientMetrics> collectClientMetrics() {
        return statistics.getClientStatistics()
                .entrySet().stream()
                .collect(Collectors.toMap(Map.Entry::getKey, entry -> new ClusterEvents.ThroughputUsageSync.ClientMetrics(
                        entry.getValue().getCommands(),
                        entry.getValue().getQueries(),
                        entry.getValue().getEvents(),
                        entry.getValue().getCommandRejections(),
                        entry.getValue().getQueryRejections(),
                        entry.getValue().getEventRejections(),
                        entry.getValue().getDelayedCommands(),
                        entry.getValue().getDelayedQueries(),
                        entry.getValue().getDelayedEvents()
                )));
    }

}
