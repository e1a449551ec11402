/*
 * Decides, through a pluggable strategy, whether a client should move to another active node. The
 * Spring constructor chains two strategies, a tag-matching one that delegates to a
 * subscription-count one, and supplies active node names through a Supplier. canRebalance packs
 * the client details into a ClientConnectionInformation and passes them, with the nodes active at
 * that moment, to the strategy.
 */
package io.obrelia.axonserver.enterprise.cluster;

import io.obrelia.axonserver.ClusterTagsCache;
import io.obrelia.axonserver.component.instance.Clients;
import io.obrelia.axonserver.config.FeatureChecker;
import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.configuration.admin.ClusterNode;
import io.obrelia.axonserver.grpc.ClientIdRegistry;
import io.obrelia.axonserver.message.command.CommandRegistrationCache;
import io.obrelia.axonserver.message.query.QueryRegistrationCache;

import java.util.Collection;
import java.util.Map;
import java.util.function.Supplier;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Selects the node a client should be connected to among the active nodes of the cluster: the nodes whose tags match
 * the client's (when tag based routing is on), and of those the node with the fewest subscriptions.
 */
@Component
public class NodeSelector {

    private final NodeSelectionStrategy nodeSelectionStrategy;
    /**
     * Called on every canRebalance, so each decision sees the nodes active at call time rather
     * than at construction.
     */
    private final Supplier<Collection<String>> activeNodes;

    @Autowired
    public NodeSelector(ClusterController clusterController,
                        ClusterTagsCache clusterTagsCache,
                        MessagingPlatformConfiguration configuration,
                        FeatureChecker featureChecker,
                        CommandRegistrationCache commandRegistrationCache,
                        QueryRegistrationCache queryRegistrationCache,
                        ClientIdRegistry clientIdRegistry,
                        Clients clients) {
        // The subscription-count strategy is the inner one, handed to the tag-matching strategy as
        // its delegate, and both read the same configuration.
        this(new MatchingTagsNodeSelectionStrategy(clusterTagsCache, configuration, featureChecker,
                                                   new SubscriptionCountBasedNodeSelectionStrategy(
                                                           commandRegistrationCache,
                                                           queryRegistrationCache,
                                                           clientIdRegistry,
                                                           clients,
                                                           configuration)),
             () -> clusterController.activeNodes().map(ClusterNode::getName).toList());
    }

    /**
     * Takes the strategy and node supplier directly, so a caller can pass its own strategy or a
     * fixed list of nodes.
     */
    public NodeSelector(NodeSelectionStrategy nodeSelectionStrategy, Supplier<Collection<String>> activeNodes) {
        this.nodeSelectionStrategy = nodeSelectionStrategy;
        this.activeNodes = activeNodes;
    }

    /**
     * @return true when another active node than this one is the preferred node for the client
     */
    public boolean canRebalance(String clientId, String component, String context, Map<String, String> tags) {
        // Arguments go in the order clientId, context, component, tags, which differs from this
        // method's component-before-context order.
        return nodeSelectionStrategy.canRebalance(new ClientConnectionInformation(clientId, context, component, tags),
                                                  activeNodes.get());
    }
}
