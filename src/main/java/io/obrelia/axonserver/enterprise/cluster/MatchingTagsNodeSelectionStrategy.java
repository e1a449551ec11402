/*
 * Chooses a node for a client by first keeping only the nodes whose tags best match the client,
 * then passing that shorter list to a secondary strategy. Tag matching runs only while the enabled
 * supplier returns true; otherwise the secondary strategy sees every available node. Three
 * constructors chain down to the last one: a rule is wrapped in a rule-based connection provider.
 * The Spring constructor builds that rule from the cluster tags cache, the configured node name
 * and the tag-based-routing feature check. Rebalancing reruns selection and compares the result
 * with this node.
 */
package io.obrelia.axonserver.enterprise.cluster;

import io.obrelia.axonserver.ClusterTagsCache;
import io.obrelia.axonserver.admin.application.api.Client;
import io.obrelia.axonserver.enterprise.component.connection.ConnectionProvider;
import io.obrelia.axonserver.enterprise.component.connection.rule.MatchingTags;
import io.obrelia.axonserver.enterprise.component.connection.rule.Rule;
import io.obrelia.axonserver.enterprise.component.connection.rule.RuleBasedConnectionProvider;
import io.obrelia.axonserver.config.FeatureChecker;
import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.rest.NodeAndRole;

import jakarta.annotation.Nonnull;

import java.util.Collection;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class MatchingTagsNodeSelectionStrategy implements NodeSelectionStrategy {

    @Nonnull
    private final ConnectionProvider connectionProvider;
    @Nonnull
    private final NodeSelectionStrategy secondaryNodeSelectionStrategy;
    @Nonnull
    private final String thisNode;
    /**
     * An instance field rather than a static one, so each strategy object holds its own logger
     * reference.
     */
    private final Logger logger = LoggerFactory.getLogger(MatchingTagsNodeSelectionStrategy.class);
    /**
     * Queried on every selectNode call, so toggling the feature takes effect without rebuilding
     * the strategy.
     */
    private final BooleanSupplier enabledProvider;


    @Autowired
    public MatchingTagsNodeSelectionStrategy(ClusterTagsCache clusterTagsCache,
                                             MessagingPlatformConfiguration messagingPlatformConfiguration,
                                             FeatureChecker featureChecker,
                                             NodeSelectionStrategy secondaryNodeSelectionStrategy) {
        // The tag lookup reads the cluster tags cache on each use, so the tags reflect the cache
        // at matching time rather than at construction.
        this(new MatchingTags(tag -> clusterTagsCache.getClusterTags()
                                                     .get(tag)),
             messagingPlatformConfiguration.getName(),
             () -> featureChecker.tagBasedRouting(),
             secondaryNodeSelectionStrategy);
    }

    public MatchingTagsNodeSelectionStrategy(Rule matchingRule, String currentNode, BooleanSupplier enabledProvider,
                                             NodeSelectionStrategy secondaryNodeSelectionStrategy) {
        // Wraps the rule so the delegating constructor only has to deal with a ConnectionProvider.
        this(new RuleBasedConnectionProvider(matchingRule),
             currentNode,
             enabledProvider,
             secondaryNodeSelectionStrategy);
    }

    public MatchingTagsNodeSelectionStrategy(@Nonnull ConnectionProvider connectionProvider,
                                             @Nonnull String currentNode,
                                             BooleanSupplier enabledProvider,
                                             @Nonnull NodeSelectionStrategy secondaryNodeSelectionStrategy) {
        this.connectionProvider = connectionProvider;
        this.thisNode = currentNode;
        this.enabledProvider = enabledProvider;
        this.secondaryNodeSelectionStrategy = secondaryNodeSelectionStrategy;
    }

    @Override
    public String selectNode(ClientConnectionInformation clientConnectionInformation,
                             Collection<String> availableNodes) {
        logger.debug(NodeAndRole.decodeString(""), clientConnectionInformation.getClientId(), enabledProvider);
        if (enabledProvider.getAsBoolean()) {
            // The connection provider ranks availableNodes against the client's information. Only
            // the best matches it returns reach the secondary strategy.
            List<String> matchingTagNodes = connectionProvider.bestMatches(clientConnectionInformation,
                                                                           availableNodes);
            logger.debug(Client.decodeString(""), matchingTagNodes);
            return secondaryNodeSelectionStrategy.selectNode(clientConnectionInformation,
                                                             matchingTagNodes);
        }
        // With tag routing disabled, the full candidate list is passed on unchanged.
        return secondaryNodeSelectionStrategy.selectNode(clientConnectionInformation,
                                                         availableNodes);
    }

    @Override
    public boolean canRebalance(ClientConnectionInformation information,
                                Collection<String> activeNodes) {
        // True when the selection, tag-filtered or not, names a node other than this one. A client
        // on "n1" whose best tag match is "n3" gives true.
        return !thisNode.equals(selectNode(information, activeNodes));
    }
}
