/*
 * Receives routing changes for handlers on other nodes and fans them out. Subscribe, unsubscribe
 * and stream-closed events first update the command or query registration cache, then call the
 * listeners registered for that kind of event. Connect and disconnect events only reach the
 * listeners. When a node disconnects, every handler reached through it is removed from both caches
 * before its listeners are told. Listeners are added through the on* methods and kept in
 * copy-on-write lists, so registering one never disturbs a notification running on another thread.
 */
package io.obrelia.axonserver.enterprise.routing;

import io.obrelia.axonserver.message.ClientStreamIdentification;
import io.obrelia.axonserver.message.RoutingTarget;
import io.obrelia.axonserver.message.command.CommandHandler;
import io.obrelia.axonserver.message.command.CommandRegistrationCache;
import io.obrelia.axonserver.message.query.QueryDefinition;
import io.obrelia.axonserver.message.query.QueryHandler;
import io.obrelia.axonserver.message.query.QueryRegistrationCache;
import org.springframework.stereotype.Component;

import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The routing table's changes: applies the subscriptions of handlers connected to other nodes to the command and query
 * registration caches and passes each change on to the registered listeners.
 */
@Component("defaultTargetChangeListener")
public class DefaultTargetChangeListener implements TargetChangeListener, TargetChangeNotifier {

    private final CommandRegistrationCache commandRegistrations;
    private final QueryRegistrationCache queryRegistrations;
    /**
     * Copy-on-write lists: each notification iterates a fixed copy, so listeners added during it
     * are called from the next change on.
     */
    private final List<NewCommandHandler> newCommandHandlers = new CopyOnWriteArrayList<>();
    private final List<NewQueryHandler> newQueryHandlers = new CopyOnWriteArrayList<>();
    private final List<HandlerUnsubscribedListener> commandUnsubscribedListeners = new CopyOnWriteArrayList<>();
    private final List<HandlerUnsubscribedListener> queryUnsubscribedListeners = new CopyOnWriteArrayList<>();
    private final List<StreamClosedListener> commandStreamClosedListeners = new CopyOnWriteArrayList<>();
    private final List<StreamClosedListener> queryStreamClosedListeners = new CopyOnWriteArrayList<>();
    private final List<ClientConnectedListener> clientConnectedListeners = new CopyOnWriteArrayList<>();
    private final List<ClientDisconnectedListener> clientDisconnectedListeners = new CopyOnWriteArrayList<>();
    private final List<AxonServerDisconnectedListener> axonServerDisconnectedListeners = new CopyOnWriteArrayList<>();

    public DefaultTargetChangeListener(CommandRegistrationCache commandRegistrations,
                                       QueryRegistrationCache queryRegistrations) {
        this.commandRegistrations = commandRegistrations;
        this.queryRegistrations = queryRegistrations;
    }

    @Override
    public boolean commandHandlerSubscribed(String context, RoutingTarget routingTarget, String applicationName,
                                            int loadFactor, CommandHandler commandHandler) {
        // The cache is updated before any listener runs, so listeners already see the new handler.
        commandRegistrations.add(context, applicationName, loadFactor, commandHandler);
        // Every listener is called, because reduce consumes the whole stream. The result is true
        // only if all return true, and true when none are registered. For example, results true,
        // false, true give false.
        return newCommandHandlers.stream()
                                 .map(l -> l.applyNew(context, routingTarget, applicationName, commandHandler,
                                                      loadFactor))
                                 .reduce(true, Boolean::logicalAnd);
    }

    @Override
    public boolean queryHandlerSubscribed(String context, RoutingTarget routingTarget, String handlerId,
                                          String clientId, QueryHandler queryHandler) {
        // Query registrations are keyed by context and handler id, with the client id per handler.
        queryRegistrations.add(new QueryDefinition(context, handlerId), clientId, queryHandler);
        return newQueryHandlers.stream()
                               .map(l -> l.applyNew(context, routingTarget, handlerId, queryHandler, clientId))
                               .reduce(true, Boolean::logicalAnd);
    }

    @Override
    public void commandHandlerUnsubscribed(String context, RoutingTarget routingTarget, String applicationName) {
        // The handler is found by the client stream id built from the context and routing target,
        // not by application name alone.
        commandRegistrations.remove(client(context, routingTarget), applicationName);
        commandUnsubscribedListeners.forEach(l -> l.onUnsubscribed(context, routingTarget, applicationName));
    }

    @Override
    public void queryHandlerUnsubscribed(String context, RoutingTarget routingTarget, String componentName) {
        queryRegistrations.remove(new QueryDefinition(context, componentName), client(context, routingTarget));
        queryUnsubscribedListeners.forEach(l -> l.onUnsubscribed(context, routingTarget, componentName));
    }

    @Override
    public void commandStreamClosed(String context, RoutingTarget command) {
        // A closed stream removes every registration of that client stream, whatever it
        // subscribed.
        commandRegistrations.remove(client(context, command));
        commandStreamClosedListeners.forEach(l -> l.onStreamClosed(context, command));
    }

    @Override
    public void queryStreamClosed(String context, RoutingTarget query) {
        queryRegistrations.remove(client(context, query));
        queryStreamClosedListeners.forEach(l -> l.onStreamClosed(context, query));
    }

    @Override
    public void clientConnected(String nodeName, RoutingTarget routingTarget, String context, String clientId,
                                String componentName, String proxy) {
        // Connections change no cache; they are only passed on.
        clientConnectedListeners.forEach(l -> l.onClientConnected(nodeName, routingTarget, context, clientId,
                                                                  componentName, proxy));
    }

    @Override
    public void clientDisconnected(String nodeName, RoutingTarget routingTarget, String context, String clientId,
                                   String componentName, String proxy) {
        clientDisconnectedListeners.forEach(l -> l.onClientDisconnected(nodeName, routingTarget, context, clientId,
                                                                        componentName, proxy));
    }

    /**
     * Drops the handlers reached through the node.
     */
    @Override
    public void axonServerDisconnected(String axonServerName) {
        // Objects.equals lets handlers without a target node name be compared without failing;
        // they never match a given node name.
        commandRegistrations.getAll().keySet().stream()
                            .filter(h -> Objects.equals(axonServerName, h.getTargetNodeName()))
                            .forEach(h -> commandRegistrations.remove(h.getClientStreamIdentification()));
        // Query handlers sit in nested maps, from query definition to component to a set of
        // handlers, so both levels are flattened before filtering.
        queryRegistrations.queryRegistrations().values().stream()
                          .flatMap(byComponent -> byComponent.values().stream())
                          .flatMap(Set::stream)
                          .filter(h -> axonServerName.equals(h.getMessagingServerName()))
                          .forEach(h -> queryRegistrations.remove(h.getClientStreamIdentification()));
        // Listeners run after both caches are cleared, so they never see handlers of the gone
        // node.
        axonServerDisconnectedListeners.forEach(l -> l.onAxonServerDisconnected(axonServerName));
    }

    /**
     * Builds the key both caches use to find a client's handlers.
     */
    private static ClientStreamIdentification client(String context, RoutingTarget routingTarget) {
        return new ClientStreamIdentification(context, routingTarget.getClientStreamId());
    }

    /**
     * Each on* method only adds to its list. A listener added twice is called twice, and no method
     * removes one.
     */
    @Override
    public void onQueryHandlerUnsubscribed(HandlerUnsubscribedListener handlerUnsubscribedListener) {
        queryUnsubscribedListeners.add(handlerUnsubscribedListener);
    }

    @Override
    public void onNewCommandHandler(NewCommandHandler newCommandHandler) {
        newCommandHandlers.add(newCommandHandler);
    }

    @Override
    public void onCommandHandlerUnsubscribed(HandlerUnsubscribedListener handlerUnsubscribedListener) {
        commandUnsubscribedListeners.add(handlerUnsubscribedListener);
    }

    @Override
    public void onCommandStreamClosed(StreamClosedListener streamClosedListener) {
        commandStreamClosedListeners.add(streamClosedListener);
    }

    @Override
    public void onClientConnected(ClientConnectedListener clientConnectedListener) {
        clientConnectedListeners.add(clientConnectedListener);
    }

    @Override
    public void onAxonServerDisconnected(AxonServerDisconnectedListener axonServerDisconnectedListener) {
        axonServerDisconnectedListeners.add(axonServerDisconnectedListener);
    }

    @Override
    public void onQueryStreamClosed(StreamClosedListener streamClosedListener) {
        queryStreamClosedListeners.add(streamClosedListener);
    }

    @Override
    public void onClientDisconnected(ClientDisconnectedListener sseTargetChangeListener) {
        clientDisconnectedListeners.add(sseTargetChangeListener);
    }

    @Override
    public void onNewQueryHandler(NewQueryHandler queryHandlerListener) {
        newQueryHandlers.add(queryHandlerListener);
    }
}
