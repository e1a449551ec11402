/*
 * Declares the notifications a component fires when subscriptions change: clients connecting or
 * disconnecting, command and query handlers subscribing or unsubscribing, handler streams closing,
 * and another node disconnecting. Each change is keyed by context and RoutingTarget, apart from
 * the node disconnect, which carries only a node name. The two subscribe calls return a boolean;
 * every other call returns nothing.
 */
package io.obrelia.axonserver.enterprise.routing;

import io.obrelia.axonserver.message.RoutingTarget;
import io.obrelia.axonserver.message.command.CommandHandler;
import io.obrelia.axonserver.message.query.QueryHandler;

/**
 * Interface used to notify subscription changes to the relevant components.
 */
public interface TargetChangeNotifier {
    void queryStreamClosed(String context, RoutingTarget query);

    boolean queryHandlerSubscribed(String context, RoutingTarget routingTarget, String handlerId, String clientId, QueryHandler queryHandler);

    void commandHandlerUnsubscribed(String context, RoutingTarget routingTarget, String applicationName);

    void clientDisconnected(String nodeName, RoutingTarget routingTarget, String context, String clientId, String componentName, String proxy);

    void queryHandlerUnsubscribed(String context, RoutingTarget routingTarget, String componentName);

    void axonServerDisconnected(String axonServerName);

    void clientConnected(String nodeName, RoutingTarget routingTarget, String context, String clientId, String componentName, String proxy);

    /**
     * Takes a load factor alongside the handler, unlike the query subscribe call, which takes a
     * handler id and client id instead.
     */
    boolean commandHandlerSubscribed(String context, RoutingTarget routingTarget,  String applicationName, int loadFactor, CommandHandler commandHandler);

    void commandStreamClosed(String context, RoutingTarget command);
}
