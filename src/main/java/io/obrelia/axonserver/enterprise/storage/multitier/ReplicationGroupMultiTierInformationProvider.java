/*
 * Answers the multi-tier questions from the replication group repository, with the metric
 * collector reporting how far each next-tier node has got. isMultiTier gates safeToken, so a node
 * without the enterprise feature, or a context without a lower tier, always reports -1. tier
 * depends only on this node's role in its first group that holds the context.
 */
package io.obrelia.axonserver.enterprise.storage.multitier;

import io.obrelia.axonserver.cluster.util.RoleUtils;
import io.obrelia.axonserver.config.FeatureChecker;
import io.obrelia.axonserver.enterprise.config.KeyStoreWatcher;
import io.obrelia.axonserver.enterprise.replication.RaftGroupRepositoryManager;
import io.obrelia.axonserver.metric.BaseMetricName;
import io.obrelia.axonserver.metric.MetricCollector;
import io.micrometer.core.instrument.Tags;

import org.springframework.stereotype.Component;

/**
 * Multi-tier information from the replication groups: a primary node of a context's group whose group has secondary
 * nodes keeps the context on a lower tier, held by those secondary nodes. Multi-tier storage needs an enterprise
 * licence: without one no context has a lower tier.
 */
@Component
public class ReplicationGroupMultiTierInformationProvider implements MultiTierInformationProvider {

    private final RaftGroupRepositoryManager raftGroupRepositoryManager;
    private final FeatureChecker featureChecker;
    private final MetricCollector metricCollector;

    public ReplicationGroupMultiTierInformationProvider(RaftGroupRepositoryManager raftGroupRepositoryManager,
                                                        FeatureChecker featureChecker,
                                                        MetricCollector metricCollector) {
        this.raftGroupRepositoryManager = raftGroupRepositoryManager;
        this.featureChecker = featureChecker;
        this.metricCollector = metricCollector;
    }

    @Override
    public boolean isMultiTier(String context) {
        // Both conditions must hold: a lower tier without the enterprise feature still counts as
        // not multi-tier.
        return featureChecker.isEnterprise() && raftGroupRepositoryManager.hasLowerTier(context);
    }

    /**
     * @return 0 when this node is a primary node of the context's group, 1 when it is on the lower tier
     */
    @Override
    public int tier(String context) {
        // Takes the first of this node's groups that contains the context. A primary role gives 0
        // and any other role gives 1. A node in no such group also gets 0.
        return raftGroupRepositoryManager.getMyReplicationGroups().stream()
                                         .filter(member -> raftGroupRepositoryManager
                                                 .contextsPerReplicationGroup(member.groupId()).contains(context))
                                         .findFirst()
                                         .map(member -> RoleUtils.primaryNode(member.role()) ? 0 : 1)
                                         .orElse(0);
    }

    /**
     * @return the lowest of the last tokens that the lower tier's nodes report, -1 when there is no lower tier
     */
    @Override
    public long safeToken(String context, BaseMetricName metricName) {
        // This check also covers the non-enterprise case through isMultiTier.
        if (!isMultiTier(context)) {
            return -1;
        }
        // Reads the metric for each next-tier node, tagged with the context and the node, and
        // casts its double value to long, which drops any fraction. The minimum is the token every
        // lower-tier node has reached: reports of 500 and 420 give 420. An empty node list gives
        // -1.
        return raftGroupRepositoryManager.nextTierEventStores(context).stream()
                                         .mapToLong(node -> (long) metricCollector.apply(
                                                 metricName.metric(),
                                                 Tags.of(KeyStoreWatcher.decodeText(""), context, "", node))
                                                                                  .value())
                                         .min()
                                         .orElse(-1);
    }
}
