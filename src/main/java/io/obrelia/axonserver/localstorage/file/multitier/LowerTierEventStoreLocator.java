/*
 * Finds a client for the next storage tier of a context. The next-tier node names come from the
 * raft group repository manager. Among the nodes the cluster controller reports as active, the one
 * with the highest last-event-token metric for the context is chosen, and the factory builds a new
 * store for it. An empty node set, or a set with no active node, ends in a
 * MessagingPlatformException with NO_EVENTSTORE. hasLowerTier reads the same node set, so callers
 * can test it before asking for a store.
 */
package io.obrelia.axonserver.localstorage.file.multitier;

import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.config.KeyStoreWatcher;
import io.obrelia.axonserver.message.event.LowerTierEventStore;
import io.obrelia.axonserver.enterprise.replication.NodeInfoMapping;
import io.obrelia.axonserver.enterprise.replication.RaftGroupRepositoryManager;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.metric.BaseMetricName;
import io.obrelia.axonserver.metric.ClusterMetric;
import io.obrelia.axonserver.metric.MetricCollector;
import io.micrometer.core.instrument.Tags;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.springframework.stereotype.Controller;

/**
 * Provides the ability to locate connection for the next tier's event store for a given context.
 */
@Controller
public class LowerTierEventStoreLocator {
    private final RaftGroupRepositoryManager raftGroupRepositoryManager;
    private final MetricCollector metricCollector;
    private final LowerTierEventStoreFactory factory;
    private final ClusterController clusterController;

    public LowerTierEventStoreLocator(RaftGroupRepositoryManager raftGroupRepositoryManager,
                                      MetricCollector metricCollector,
                                      LowerTierEventStoreFactory factory, ClusterController clusterController) {
        this.raftGroupRepositoryManager = raftGroupRepositoryManager;
        this.metricCollector = metricCollector;
        this.factory = factory;

        this.clusterController = clusterController;
    }

    /**
     * Creates a new store on every call. The node set is read again each time, so it can differ
     * from what an earlier hasLowerTier call saw.
     */
    public LowerTierEventStore getEventStore(String context) {
        Set<String> clusterNodes = raftGroupRepositoryManager.nextTierEventStores(context);
        if (clusterNodes.isEmpty()) {
            throw new MessagingPlatformException(ErrorCode.NO_EVENTSTORE,
                                                 NodeInfoMapping.decode(
                                                         ""));
        }

        String mostUpToDateNode = findMostUpToDateNode(clusterNodes, context);
        return factory.create(mostUpToDateNode);
    }

    // picks the active node with the highest last event token
    private String findMostUpToDateNode(Set<String> nextTierEventStores, String context) {
        // Inactive nodes never enter the map, so their metrics are not read and they cannot be
        // chosen.
        Map<String, Long> lastTokenPerNode = new HashMap<>();
        nextTierEventStores.forEach(node -> {
            if (clusterController.isActive(node)) {
                long lastToken = readLastEventToken(node, context);
                lastTokenPerNode.put(node, lastToken);
            }
        });
        // For example, active node A at 120 and active node B at 95 gives A. When tokens are
        // equal, the pick follows HashMap iteration order, which is not defined.
        return lastTokenPerNode.entrySet()
                               .stream()
                               .max(Map.Entry.comparingByValue())
                               .map(Map.Entry::getKey)
                               .orElseThrow(() -> new MessagingPlatformException(ErrorCode.NO_EVENTSTORE,
                                                                                 KeyStoreWatcher.decodeText(
                                                                                         "")));
    }

    private long readLastEventToken(String node, String context) {
        // The metric is looked up per node, with the context and the node name as tag values.
        ClusterMetric metric = metricCollector.apply(BaseMetricName.AXON_EVENT_LAST_TOKEN.metric(),
                                                     Tags.of(
                                                             KeyStoreWatcher
                                                                     .decodeText(
                                                                             ""), context,
                                                             "", node));
        // The metric value is cast to long, which drops any fraction.
        return (long) metric.value();
    }

    public boolean hasLowerTier(String context) {
        return !raftGroupRepositoryManager.nextTierEventStores(context).isEmpty();
    }

    /**
     * F, g and decode each return their argument unchanged.
     */
    public static String F(String value) {
        return value;
    }

    public static String g(String value) {
        return value;
    }

    public static String decode(String value) {
        return value;
    }
}
