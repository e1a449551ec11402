/*
 * Chooses the active cluster node a client should connect to by scoring each node's load and
 * taking the lowest score. selectNode starts every active node at zero. It then adds weighted
 * counts for command handlers, query handlers and other connected clients, leaving out the
 * requesting client's own streams. Nodes outside the active set are never scored. canRebalance
 * reuses selectNode and reports whether the chosen node differs from this node's configured name.
 * The three counting helpers all change one map that selectNode creates and passes in.
 */
package io.obrelia.axonserver.enterprise.cluster;

import io.obrelia.axonserver.applicationevents.UserEvents;
import io.obrelia.axonserver.component.instance.Clients;
import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.enterprise.cluster.internal.ProxyCommandHandler;
import io.obrelia.axonserver.enterprise.cluster.internal.ProxyQueryHandler;
import io.obrelia.axonserver.grpc.ClientContext;
import io.obrelia.axonserver.grpc.ClientIdRegistry;
import io.obrelia.axonserver.message.command.CommandRegistrationCache;
import io.obrelia.axonserver.message.query.QueryRegistrationCache;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SubscriptionCountBasedNodeSelectionStrategy implements NodeSelectionStrategy {
    private final CommandRegistrationCache commandRegistrationCache;
    private final ClientIdRegistry clientIdRegistry;
    /**
     * This node's configured name. It is the score key for every handler that is not a proxy, and
     * it is the value canRebalance compares against.
     */
    private final String nodeName;
    private final Logger logger = LoggerFactory.getLogger(SubscriptionCountBasedNodeSelectionStrategy.class);
    private final QueryRegistrationCache queryRegistrationCache;
    /**
     * All connected clients, walked by countOtherClients to add one point per client on that
     * client's node.
     */
    private final Clients clients;

    private void countOtherClients(ClientContext clientContext,
                                   Map<String, Integer> subscriptionsPerClient) {
        // Adds one to the node of each client other than the requesting one. A client is skipped
        // only when both id and context match, so the same id in another context still counts.
        // Nodes missing from the map are not active, and computeIfPresent leaves them out.
        clients.forEach(client -> {
            if (!client.id().equals(clientContext.clientId())
                    || !client.context().equals(clientContext.context())) {
                subscriptionsPerClient.computeIfPresent(client.axonServerNode(),
                                                        (node, count) ->  count + 1);
            }
        });

        logger.debug("",
                     clientContext.context(),
                     subscriptionsPerClient);
    }

    /**
     * Compares only the first registration's handler component with the client's component. An
     * empty list gives false.
     */
    private boolean matchesQueryComponent(List<QueryRegistrationCache.QueryRegistration> queryRegistrations, String clientComponent) {
        return !queryRegistrations.isEmpty() && queryRegistrations.get(0)
                                                                  .getQueryHandler()
                                                                  .getComponentName()
                                                                  .equals(clientComponent);
    }

    /**
     * Runs the full selection and returns true when the best node is not this one. When all scores
     * are equal, a node is picked at random, so two calls on the same state can give different
     * answers.
     */
    @Override
    public boolean canRebalance(ClientConnectionInformation clientConnectionInformation,
                                           Collection<String> activeNodes) {
        logger.debug(UserEvents.decode(""),
                     clientConnectionInformation.getClientId(),
                     clientConnectionInformation.getComponent(),
                     activeNodes);
        String selectedNode = this.selectNode(clientConnectionInformation, activeNodes);
        logger.debug("",
                     clientConnectionInformation.getClientId(),
                     clientConnectionInformation.getComponent(),
                     selectedNode);
        return !selectedNode.equals(this.nodeName);
    }

    public SubscriptionCountBasedNodeSelectionStrategy(CommandRegistrationCache commandRegistrationCache,
                                                       QueryRegistrationCache queryRegistrationCache,
                                                       ClientIdRegistry clientIdRegistry,
                                                       Clients clients,
                                                       MessagingPlatformConfiguration messagingPlatformConfiguration) {
        this.commandRegistrationCache = commandRegistrationCache;
        this.queryRegistrationCache = queryRegistrationCache;
        this.clientIdRegistry = clientIdRegistry;
        this.clients = clients;

        this.nodeName = messagingPlatformConfiguration.getName();
    }

    /**
     * Scores command handlers that belong to other connections. Handlers whose stream id is one of
     * the client's command stream ids are skipped, so the client does not count its own handlers.
     */
    private void countCommandHandlers(ClientContext clientContext, String clientComponent,
                                      Map<String, Integer> subscriptionsPerClient) {
        try {
            Set<String> clientStreamIds = this.clientIdRegistry.streamIdsFor(clientContext, ClientIdRegistry.ConnectionType.COMMAND);
            logger.debug(UserEvents.decode(""), clientContext, clientStreamIds);
            commandRegistrationCache.getAll().forEach((commandHandler, registrationEntries) -> {
                if (!clientStreamIds.contains(commandHandler.getClientStreamIdentification().getClientStreamId())) {

                    logger.debug(UserEvents.decode(""),
                                 clientContext,
                                 commandHandler.getMessagingServerName(),
                                 registrationEntries.size());

                    // base weight of 100 plus registrations, 1000 more when the component matches
                    int registrationCount = 100 + registrationEntries.size() + (commandHandler.getComponentName() != null && commandHandler.getComponentName()
                                                                                                                               .equals(clientComponent) ? 1000 : 0);

                    // Proxy handlers add their weight to the node named by their messaging server
                    // name, and local handlers add theirs to this node. For example, a remote
                    // handler with 3 registrations for the client's component adds 100 + 3 + 1000
                    // = 1103 to its node.
                    subscriptionsPerClient.computeIfPresent(commandHandler instanceof ProxyCommandHandler ? commandHandler.getMessagingServerName()
                                                                    : this.nodeName,
                                                            (node, count) ->
                                                            registrationCount + count
                                                           );
                }
            });
        } catch (IllegalStateException illegalStateException) {
            // stream ids unavailable, counts are left unchanged
        }
    }

    /**
     * Scores each query client stream that the requesting client does not own. The node and the
     * component match are both taken from the stream's first registration only.
     */
    private void countQueryHandlers(ClientContext clientContext, String clientComponent,
                                    Map<String, Integer> subscriptionsPerClient) {
        try {
            Set<String> clientStreamIds = this.clientIdRegistry.streamIdsFor(clientContext, ClientIdRegistry.ConnectionType.QUERY);
            queryRegistrationCache.getClients().forEach((clientStreamId) -> {
                if (!clientStreamIds.contains(clientStreamId)) {
                    List<QueryRegistrationCache.QueryRegistration> queryRegistrations = queryRegistrationCache.getForClient(clientStreamId);
                    // Null or empty registration lists add nothing to any node.
                    if (queryRegistrations != null && !queryRegistrations.isEmpty()) {
                        QueryRegistrationCache.QueryRegistration firstRegistration = queryRegistrations.get(0);
                        String node = firstRegistration.getQueryHandler() instanceof ProxyQueryHandler ?
                            ((ProxyQueryHandler)firstRegistration.getQueryHandler()).getMessagingServerName() : this.nodeName;

                        // base weight of 100 plus registrations, 1000 more when the component matches
                        int registrationCount = 100 + queryRegistrations.size() + (matchesQueryComponent(queryRegistrations,
                                                                                                        clientComponent) ? 1000 : 0);
                        // For example, a local stream with 2 registrations for a different
                        // component adds 100 + 2 = 102 to this node.
                        subscriptionsPerClient.computeIfPresent(node,
                                                                (n, count) -> registrationCount + count);
                    }
                }
            });
        } catch (IllegalStateException illegalStateException) {
            // stream ids unavailable, counts are left unchanged
        }
    }

    @Override
    public String selectNode(ClientConnectionInformation clientConnectionInformation, Collection<String> activeNodes) {
        // Every active node starts at zero, and the helpers only update keys that are already
        // present, so only active nodes can be chosen.
        Map<String, Integer> subscriptionsPerClient = new HashMap<>();
        activeNodes.forEach(node -> subscriptionsPerClient.put(node, 0));
        countCommandHandlers(clientConnectionInformation.toClientContext(),
                             clientConnectionInformation.getComponent(),
                             subscriptionsPerClient);
        countQueryHandlers(clientConnectionInformation.toClientContext(),
                           clientConnectionInformation.getComponent(),
                           subscriptionsPerClient);
        countOtherClients(clientConnectionInformation.toClientContext(), subscriptionsPerClient);

        logger.debug("", clientConnectionInformation.getClientId(), subscriptionsPerClient);

        // The lowest score wins. On a tie, Stream.min keeps the first entry in HashMap iteration
        // order.
        Map.Entry<String, Integer> minimum = subscriptionsPerClient.entrySet()
                                                                    .stream()
                                                                    .min(Map.Entry.comparingByValue())
                                                                    .orElse(null);

        // This happens only when activeNodes is empty, and then this node is chosen.
        if (minimum == null) return this.nodeName;

        // True when every score equals the minimum, whatever that value is. For example, {A=103,
        // B=103} counts as a tie, just as all zeros do.
        Boolean allHaveZeroClients = subscriptionsPerClient.values()
                                                           .stream()
                                                           .map(minimum.getValue()::equals)
                                                           .reduce(Boolean.TRUE,
                                                                   (a, b) -> a && b);
        if( allHaveZeroClients ) {
            // Skips a random count in the range [0, size) so any tied node can be chosen with
            // equal chance. The index is always below the size of a non-empty map, so orElse is
            // never reached here.
            return subscriptionsPerClient.keySet()
                   .stream()
                   .skip(new Random().nextInt(subscriptionsPerClient.size()))
                   .findFirst()
                   .orElse(this.nodeName);
        }
        // Otherwise the least-loaded node is returned. For example, {A=1103, B=102} selects B.
        return minimum.getKey();
    }
}
