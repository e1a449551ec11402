/*
 * Creates a remote lower-tier event store client for a context. It resolves the context's node
 * address through a function and combines it with the shared channel provider. The Spring
 * constructor takes that function from ClusterController::nodeAddress. The second constructor
 * accepts any address function.
 */
package io.obrelia.axonserver.localstorage.file.multitier;

import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.cluster.NodeAddress;
import io.obrelia.axonserver.grpc.ChannelProvider;
import io.obrelia.axonserver.message.event.EventDispatcherStubProvider;
import io.obrelia.axonserver.message.event.RemoteLowerTierEventStore;

import java.util.function.Function;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LowerTierEventStoreFactory {

    protected final ChannelProvider channelProvider;
    private final Function<String, NodeAddress> nodeAddressFunction;

    @Autowired
    public LowerTierEventStoreFactory(ClusterController clusterController, ChannelProvider channelProvider) {
        // Each call to create goes through ClusterController for the node address.
        this(clusterController::nodeAddress, channelProvider);
    }

    public LowerTierEventStoreFactory(Function<String, NodeAddress> nodeAddressFunction,
                                      ChannelProvider channelProvider) {
        this.nodeAddressFunction = nodeAddressFunction;
        this.channelProvider = channelProvider;
    }

    public RemoteLowerTierEventStore create(String context) {
        NodeAddress address = nodeAddressFunction.apply(context);
        // The stub provider gets both the resolved address and the function itself, so it can
        // resolve addresses again later.
        EventDispatcherStubProvider eventDispatcherStubProvider = new EventDispatcherStubProvider(
                address,
                channelProvider,
                nodeAddressFunction);
        return new RemoteLowerTierEventStore(address, channelProvider, eventDispatcherStubProvider);
    }

    /**
     * Returns its argument unchanged.
     */
    public static String g(String s) {
        return s;
    }
}
