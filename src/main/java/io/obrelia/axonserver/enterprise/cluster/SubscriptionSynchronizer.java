/*
 * Keeps other cluster nodes informed about clients and handlers attached to this node. Hooks
 * registered on a TargetChangeListener publish a ConnectorCommand for every non-forwarded command
 * or query subscription, unsubscription and closed stream. Spring listeners broadcast client
 * connect and disconnect status. Two concurrent maps record which client streams and which of this
 * node's endpoints are connected, and the disconnect and endpoint events keep them current. When
 * another server instance connects, the recorded clients and endpoints, together with the direct
 * command and query registrations, are replayed to that connection only, so a late joiner gets the
 * current picture.
 */
package io.obrelia.axonserver.enterprise.cluster;

import io.obrelia.axonserver.applicationevents.TopologyEvents;
import io.obrelia.axonserver.component.tags.ClientTagsCache;
import io.obrelia.axonserver.enterprise.cluster.events.ClusterEvents;
import io.obrelia.axonserver.enterprise.cluster.events.serializer.XStreamEventSerializer;
import io.obrelia.axonserver.enterprise.cluster.internal.RemoteConnection;
import io.obrelia.axonserver.enterprise.replication.admin.ConfigurationChangesReplicator;
import io.obrelia.axonserver.enterprise.routing.CommandRegistrations;
import io.obrelia.axonserver.enterprise.routing.QueryRegistrations;
import io.obrelia.axonserver.enterprise.routing.TargetChangeListener;
import io.obrelia.axonserver.grpc.Publisher;
import io.obrelia.axonserver.grpc.command.CommandSubscription;
import io.obrelia.axonserver.grpc.internal.ClientStatus;
import io.obrelia.axonserver.grpc.internal.CommandHandlerStatus;
import io.obrelia.axonserver.grpc.internal.ConnectorCommand;
import io.obrelia.axonserver.grpc.internal.InternalCommandSubscription;
import io.obrelia.axonserver.grpc.internal.InternalQuerySubscription;
import io.obrelia.axonserver.grpc.internal.QueryHandlerStatus;
import io.obrelia.axonserver.grpc.query.QuerySubscription;
import io.obrelia.axonserver.message.ClientStreamIdentification;
import io.obrelia.axonserver.message.query.DirectQueryHandler;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

/**
 * Synchronizes the clients subscribed to this node with the other nodes.
 *
 */
@Component
public class SubscriptionSynchronizer {

    /**
     * Shared by all instances; this class itself never logs through it.
     */
    private static final Logger logger = LoggerFactory.getLogger(SubscriptionSynchronizer.class);

    /**
     * Read only when replaying to a newly connected instance, to resend direct command handlers.
     */
    private final CommandRegistrations commandRegistrations;
    /**
     * Read only during replay, to resend direct query handlers along with their response types.
     */
    private final QueryRegistrations queryRegistrations;
    /**
     * Compared with the node of endpoint events, so only endpoints of this node are tracked.
     */
    private final String nodeName;
    /**
     * Client streams connected here and not forwarded. Written on application connect, removed on
     * disconnect, and read when replaying client status to a new instance. The concurrent map lets
     * event threads write while a replay iterates.
     */
    private final Map<ClientStreamIdentification, ClientInfo> clientStreams = new ConcurrentHashMap<>();
    /**
     * Endpoint-connected events for this node, keyed by endpoint id. They are replayed in
     * serialized form to new instances and removed on endpoint disconnect or through the client's
     * tag on application disconnect.
     */
    private final Map<UUID, TopologyEvents.EndpointConnected> connectedEndpoints = new ConcurrentHashMap<>();
    /**
     * Maps a client id to its tags; it is called at publish and replay time, so the current tags
     * are sent each time.
     */
    private final Function<String, Map<String, String>> tagsProvider;
    /**
     * Turns stored endpoint events into ConnectorCommands for replay.
     */
    private final XStreamEventSerializer eventSerializer;
    /**
     * Receives every broadcast command built here.
     */
    private final Publisher<ConnectorCommand> publisher;

    /**
     * Spring constructor that derives the node name, publisher and tag lookup from the cluster
     * controller and tag cache. Broadcasting goes through clusterController::broadcast, and tags
     * come from clientTagsCache::apply.
     */
    @Autowired
    public SubscriptionSynchronizer(CommandRegistrations commandRegistrations,
                                    QueryRegistrations queryRegistrations,
                                    ClusterController clusterController,
                                    ClientTagsCache clientTagsCache,
                                    XStreamEventSerializer xStreamEventSerializer,
                                    @Qualifier("defaultTargetChangeListener") TargetChangeListener targetChangeListener) {
        this(commandRegistrations, queryRegistrations, clusterController.getName(), clusterController::broadcast,
             clientTagsCache::apply, xStreamEventSerializer, targetChangeListener);
    }

    /**
     * Takes the node name, publisher and tag function directly. Registering the hooks here means
     * they are in place as soon as the object exists.
     */
    public SubscriptionSynchronizer(CommandRegistrations commandRegistrations,
                                    QueryRegistrations queryRegistrations,
                                    String nodeName,
                                    Publisher<ConnectorCommand> broadcastManager,
                                    Function<String, Map<String, String>> tagsProvider,
                                    XStreamEventSerializer eventSerializer,
                                    TargetChangeListener targetChangeListener) {
        this.commandRegistrations = commandRegistrations;
        this.queryRegistrations = queryRegistrations;
        this.nodeName = nodeName;
        this.publisher = broadcastManager;
        this.tagsProvider = tagsProvider;
        this.eventSerializer=eventSerializer;

        // New command handler: if the target is not forwarded, publishes a subscribe command
        // carrying command name, client id, component name and load factor, plus the target's
        // client stream id and context.
        targetChangeListener.onNewCommandHandler((context, target, command, handler, loadFactor) -> {
            // Forwarded targets are skipped, so only changes for targets that are not forwarded
            // get broadcast; every hook below has the same guard.
            if (target.isForwarded()) {
                return;
            }
            CommandSubscription commandSubscription = CommandSubscription.newBuilder()
                                                                         .setCommand(command)
                                                                         .setClientId(handler.getClientId())
                                                                         .setComponentName(handler.getComponentName())
                                                                         .setLoadFactor(loadFactor).build();
            publisher.publish(ConnectorCommand.newBuilder()
                                              .setSubscribeCommand(InternalCommandSubscription.newBuilder()
                                                                                              .setCommand(
                                                                                                      commandSubscription)
                                                                                              .setClientStreamId(
                                                                                                      target.getClientStreamId())
                                                                                              .setContext(context))
                                              .build());
        });
        // Unsubscribe carries only the command name in the subscription, plus stream id and
        // context, which is enough to identify the registration to remove.
        targetChangeListener.onCommandHandlerUnsubscribed((context, target, command) -> {
            if (target.isForwarded()) {
                return;
            }
            CommandSubscription commandSubscription = CommandSubscription.newBuilder()
                                                                         .setCommand(command)
                                                                         .build();
            publisher.publish(ConnectorCommand.newBuilder()
                                              .setUnsubscribeCommand(InternalCommandSubscription.newBuilder()
                                                                                                .setCommand(
                                                                                                        commandSubscription)
                                                                                                .setClientStreamId(target.getClientStreamId())
                                                                                                .setContext(context))
                                              .build());
        });

        // New query handler: publishes a subscribe-query command with client id, query, result
        // name and component name, plus stream id and context.
        targetChangeListener.onNewQueryHandler((context, target, query, handler, resultName) -> {
            if (target.isForwarded()) {
                return;
            }
            publisher.publish(ConnectorCommand.newBuilder()
                                              .setSubscribeQuery(InternalQuerySubscription.newBuilder()
                                                                                          .setClientStreamId(target.getClientStreamId())
                                                                                          .setQuery(QuerySubscription.newBuilder()
                                                                                                                     .setClientId(handler.getClientId())
                                                                                                                     .setQuery(query)
                                                                                                                     .setResultName(resultName)
                                                                                                                     .setComponentName(handler.getComponentName()))
                                                                                          .setContext(context))
                                              .build());
        });
        // Query unsubscribe: the QuerySubscription holds only the query, plus stream id and
        // context.
        targetChangeListener.onQueryHandlerUnsubscribed((context, target, query) -> {
            if (target.isForwarded()) {
                return;
            }
            publisher.publish(ConnectorCommand.newBuilder()
                                              .setUnsubscribeQuery(InternalQuerySubscription.newBuilder()
                                                                                            .setClientStreamId(target.getClientStreamId())
                                                                                            .setQuery(QuerySubscription.newBuilder()
                                                                                                                       .setQuery(query))
                                                                                            .setContext((context)))
                                              .build());
        });
        // When a command stream closes, a command handler status with connected set to false is
        // broadcast for that stream and context.
        targetChangeListener.onCommandStreamClosed((context, target) -> {
            if (target.isForwarded()) {
                return;
            }
            CommandHandlerStatus commandHandlerStatus = CommandHandlerStatus.newBuilder()
                                                                            .setContext(context)
                                                                            .setClientStreamId(target.getClientStreamId())
                                                                            .setConnected(false)
                                                                            .build();
            ConnectorCommand command = ConnectorCommand.newBuilder()
                                                       .setCommandHandlerStatus(commandHandlerStatus)
                                                       .build();
            publisher.publish(command);
        });
        // Same as the command case, but for query streams, using a QueryHandlerStatus with
        // connected set to false.
        targetChangeListener.onQueryStreamClosed((context, target) -> {
            if (target.isForwarded()) {
                return;
            }
            QueryHandlerStatus queryHandlerStatus = QueryHandlerStatus.newBuilder()
                                                                      .setContext(context)
                                                                      .setClientStreamId(target.getClientStreamId())
                                                                      .setConnected(false)
                                                                      .build();
            ConnectorCommand command = ConnectorCommand.newBuilder()
                                                       .setQueryHandlerStatus(queryHandlerStatus)
                                                       .build();
            publisher.publish(command);
        });
    }

    @EventListener
    public void on(TopologyEvents.ApplicationDisconnected applicationDisconnected) {
        // Forwarded disconnects are ignored entirely, matching the connect listener, which never
        // recorded them.
        if( !applicationDisconnected.forwarded()) {
            // Broadcasts a client status with connected set to false and an empty tag map.
            ConnectorCommand command = ConnectorCommand.newBuilder()
                                                       .setClientStatus(createClientStatus(applicationDisconnected.context(),
                                                                                           applicationDisconnected.componentName(),
                                                                                           applicationDisconnected.clientId(),
                                                                                           applicationDisconnected.applicationName(),
                                                                                           false, Collections.emptyMap(),
                                                                                           ""))
                                                       .build();
            publisher.publish(command);
            // Removing the stream here keeps later replays to new instances from announcing this
            // client as connected.
            clientStreams.remove(applicationDisconnected.clientStreamIdentification());

            // Looks up one tag of the disconnected client. If its value parses as a UUID, the
            // endpoint with that id is dropped from connectedEndpoints.
            String tagValue = tagsProvider.apply(applicationDisconnected.clientId()).get(ConfigurationChangesReplicator.decrypt(""));
            if (tagValue != null) {
                try {
                    UUID remoteConnectionInstanceId = UUID.fromString(tagValue);

                    // UUID.fromString throws IllegalArgumentException on malformed text. That
                    // exception is caught and ignored, so a bad tag value leaves the map unchanged
                    // and does not break the listener.
                    connectedEndpoints.remove(remoteConnectionInstanceId);
                } catch (IllegalArgumentException ill) {
                    // Do nothing
                }
            }
        }
    }

    @EventListener
    public void on(TopologyEvents.EndpointDisconnected event) {
        // Only endpoints of this node are removed; events for other nodes leave the map untouched.
        if( event.node().equals(nodeName)) {
            connectedEndpoints.remove(event.id());
        }

    }

    @EventListener
    public void on(TopologyEvents.EndpointConnected event) {
        // Stores the whole event, keyed by endpoint id, so it can be serialized and resent
        // unchanged on replay; a repeated id overwrites the earlier entry.
        if( event.node().equals(nodeName)) {
            connectedEndpoints.put(event.id(), event);
        }
    }


    /**
     * Parameters map in order onto the builder fields of the same names. The tags are copied with
     * putAllTags, so an empty map yields a status without tags.
     */
    private static ClientStatus createClientStatus(String context, String componentName, String clientStreamId,
            String clientId, boolean connected, Map<String, String> tags, String principal) {
        return ClientStatus.newBuilder()
                           .setContext(context)
                           .setComponentName(componentName)
                           .setClientStreamId(clientStreamId)
                           .setClientId(clientId)
                           .setConnected(connected)
                           .setPrincipal(principal)
                           .putAllTags(tags)
                           .build();
    }

    /**
     * Replays this node's current state to one newly connected instance through its
     * RemoteConnection, not through the broadcast publisher.
     */
    @EventListener
    public void on(ClusterEvents.AxonServerInstanceConnected event) {
        RemoteConnection remoteConnection = event.getRemoteConnection();

        // Without a remote connection there is nothing to send to, so the event is ignored.
        if (remoteConnection == null)
            return;

        // Each recorded client stream is resent as connected, with tags fetched fresh from the tag
        // provider by the stream's client id.
        clientStreams.forEach((clientStreamIdentification, clientInfo) -> remoteConnection.clientStatus(clientStreamIdentification.getContext(),
                                                                                                     clientInfo.getClientId(),
                                                                                                     clientStreamIdentification.getClientId(),
                                                                                                     clientInfo.getComponentName(),
                                                                                                     true,
                                                                                                     tagsProvider.apply(clientStreamIdentification.getClientId()),
                                                                                                     clientInfo.getPrincipal()));

        // Each stored endpoint event is serialized with the XStream serializer and published to
        // the new connection.
        connectedEndpoints.forEach( (uuid, endpointConnected) -> remoteConnection.publish(eventSerializer.serialize(endpointConnected)) );

        commandRegistrations.commandRegistrations().forEach((commandHandler, entries) -> {
            // Only direct command handlers are resent; any other handler is skipped.
            if (commandHandler.isDirect()) {
                String clientStreamId = commandHandler.getClientStreamIdentification().getClientId();
                String client = commandHandler.getClientId();
                // One subscribe per registration entry, each with that entry's context, command
                // name and load factor.
                entries.forEach(registrationEntry -> remoteConnection.subscribeCommand(
                        registrationEntry.getContext(), clientStreamId,
                        CommandSubscription.newBuilder().setCommand(registrationEntry.getCommandName())
                                           .setClientId(client)
                                           .setComponentName(commandHandler.getComponentName())
                                           .setLoadFactor(registrationEntry.getLoadFactor()).build()));
            }
        });

        // Registrations are nested by query definition, then result name, then handler; only
        // DirectQueryHandler instances are resent, each with the definition's response types.
        queryRegistrations.queryRegistrations().forEach((queryDefinition, handlersByResultName) -> {
            handlersByResultName.forEach((resultName, queryHandlers) -> {
                queryHandlers.forEach(queryHandler -> {
                    if (queryHandler instanceof DirectQueryHandler) {
                        remoteConnection.subscribeQuery(queryDefinition,
                                                        queryRegistrations.responseTypes(queryDefinition),
                                                        resultName,
                                                        queryHandler.getClientStreamId(),
                                                        queryHandler.getClientId());
                    }
                });
            });
        });
    }


    @EventListener
    public void on(TopologyEvents.ApplicationConnected event) {
        // Only non-forwarded connections are broadcast and recorded, so forwarded clients are
        // never replayed.
        if( !event.forwarded()) {
            ConnectorCommand command = ConnectorCommand.newBuilder()
                                                       .setClientStatus(createClientStatus(event.context(),
                                                                                           event.componentName(),
                                                                                           event.clientId(),
                                                                                           event.applicationName(),
                                                                                           true,
                                                                                           tagsProvider.apply(event.clientStreamIdentification().getClientId()),
                                                                                           event.node()))
                                                       .build();
            publisher.publish(command);
            // Stored after publishing. A second connect for the same stream identification
            // replaces the earlier ClientInfo.
            clientStreams.put(event.clientStreamIdentification(),
                              new ClientInfo(event.context(), event.applicationName(), event.componentName(),
                                             event.node()));
        }
    }

    public static String decodeString(String value) {
        return value;
    }
}
