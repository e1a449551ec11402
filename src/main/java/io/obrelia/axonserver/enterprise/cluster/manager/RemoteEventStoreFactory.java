package io.obrelia.axonserver.enterprise.cluster.manager;

import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.cluster.NodeAddress;
import io.obrelia.axonserver.enterprise.replication.ContextLeaderProvider;
import io.obrelia.axonserver.grpc.ChannelProvider;
import io.obrelia.axonserver.localstorage.LocalEventStore;
import io.obrelia.axonserver.message.event.EventDispatcherStubProvider;
import io.obrelia.axonserver.message.event.EventStore;
import io.obrelia.axonserver.message.event.RemoteEventStore;

import java.util.function.BiFunction;
import java.util.function.Function;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Factory building the proxy implementation of the {@link RemoteEventStore}
 */
@Component
public class RemoteEventStoreFactory {

    private final LocalEventStore localEventStore;
    private final Function<String, NodeAddress> nodeAddressResolver;
    private final ChannelProvider channelProvider;
    private final BiFunction<String, Boolean, String> leaderProvider;

    @Autowired
    public RemoteEventStoreFactory(ClusterController clusterController,
                                   ChannelProvider channelProvider,
                                   LocalEventStore localEventStore,
                                   ContextLeaderProvider contextLeaderProvider) {
        this(clusterController::nodeAddress, channelProvider, localEventStore, contextLeaderProvider::getLeaderOrWait);
    }

    /**
     * Creates an instance of the {@link RemoteEventStoreFactory}.
     * @param nodeAddressResolver resolves the node address where a context is allocated
     * @param channelProvider resolves a gRPC channel to connect to the host resolves by the nodeAddressResolver
     * @param localEventStore resolves an instance on the local event store
     * @param leaderProvider provides the name of the leader of a specific context
     */
    public RemoteEventStoreFactory(Function<String, NodeAddress> nodeAddressResolver,
                                   ChannelProvider channelProvider,
                                   LocalEventStore localEventStore,
                                   BiFunction<String, Boolean, String> leaderProvider) {
        this.nodeAddressResolver = nodeAddressResolver;
        this.channelProvider = channelProvider;
        this.localEventStore = localEventStore;
        this.leaderProvider = leaderProvider;
    }

    /**
     * Returns the proxy implemenation of an {@link EventStore} for the selected context.
     * @param context the name of the context to connect to
     * @return the proxy {@link EventStore}
     */
    public EventStore create(String context) {
        NodeAddress nodeAddress = nodeAddressResolver.apply(context);
        EventDispatcherStubProvider eventDispatcherStubProvider = new EventDispatcherStubProvider(
                nodeAddress,
                channelProvider,
                nodeAddressResolver);
        return new RemoteEventStore(nodeAddress,
                                    channelProvider,
                                    localEventStore,
                                    leaderProvider,
                                    eventDispatcherStubProvider);
    }

    public static String g(String value) {
        return value;
    }
}
