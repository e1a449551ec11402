/*
 * Builds a client for the event store on a named cluster node. The node name is resolved to a
 * ClusterNode, a stub provider is made from it, and both go into a new RemoteLowerTierEventStore
 * along with the internal token and channel provider. Spring uses the configuration-based
 * constructor, which derives the token and the lookup and then delegates to the plain one.
 */
package io.obrelia.axonserver.enterprise.storage.multitier;

import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.jpa.ClusterNode;
import io.obrelia.axonserver.enterprise.messaging.event.EventDispatcherStubProvider;
import io.obrelia.axonserver.enterprise.messaging.event.RemoteLowerTierEventStore;
import io.obrelia.axonserver.grpc.ChannelProvider;

import java.util.function.Function;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Creates a {@link RemoteLowerTierEventStore} instance for a lower tier event store.
 */
@Component
public class LowerTierEventStoreFactory {

    protected final ChannelProvider channelProvider;
    private final Function<String, ClusterNode> clusterNodeLookup;
    private final String internalToken;

    /**
     * Takes its collaborators directly, so the factory can be built with any lookup function and
     * token.
     */
    public LowerTierEventStoreFactory(String internalToken,
                                      Function<String, ClusterNode> clusterNodeLookup,
                                      ChannelProvider channelProvider) {
        this.internalToken = internalToken;
        this.clusterNodeLookup = clusterNodeLookup;
        this.channelProvider = channelProvider;
    }

    @Autowired
    public LowerTierEventStoreFactory(MessagingPlatformConfiguration configuration,
                                      ClusterController clusterController,
                                      ChannelProvider channelProvider) {
        // The internal token comes from the access-control settings, and node names resolve
        // through the cluster controller.
        this(configuration.getAccesscontrol().getInternalToken(),
             clusterController::getNode,
             channelProvider);
    }

    /**
     * Creates a {@link RemoteLowerTierEventStore} instance for the specified node.
     *
     * @param nodeName the name of the node
     * @return a {@link RemoteLowerTierEventStore} connected to the node
     */
    public RemoteLowerTierEventStore create(String nodeName) {
        ClusterNode clusterNode = clusterNodeLookup.apply(nodeName);
        // The stub provider gets the same lookup function as the factory itself.
        EventDispatcherStubProvider stubProvider = new EventDispatcherStubProvider(clusterNode,
                                                                                   internalToken,
                                                                                   channelProvider,
                                                                                   clusterNodeLookup);
        // Each call builds a new store and a new stub provider, and nothing is cached between
        // calls.
        return new RemoteLowerTierEventStore(clusterNode, internalToken, channelProvider, stubProvider);
    }
}
