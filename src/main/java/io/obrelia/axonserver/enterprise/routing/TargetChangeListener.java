package io.obrelia.axonserver.enterprise.routing;

import io.obrelia.axonserver.message.RoutingTarget;
import io.obrelia.axonserver.message.command.CommandHandler;
import io.obrelia.axonserver.message.query.QueryHandler;

/**
 * Listener that is invoked for changes to client subscriptions.
 */
public interface TargetChangeListener {

    void onQueryHandlerUnsubscribed(HandlerUnsubscribedListener handlerUnsubscribedListener);

    void onNewCommandHandler(NewCommandHandler newCommandHandler);

    void onCommandHandlerUnsubscribed(HandlerUnsubscribedListener handlerUnsubscribedListener);

    void onCommandStreamClosed(StreamClosedListener streamClosedListener);

    void onClientConnected(ClientConnectedListener clientConnectedListener);

    void onAxonServerDisconnected(AxonServerDisconnectedListener axonServerDisconnectedListener);

    void onQueryStreamClosed(StreamClosedListener streamClosedListener);

    void onClientDisconnected(ClientDisconnectedListener sseTargetChangeListener);

    void onNewQueryHandler(NewQueryHandler queryHandlerListener);

    /**
     * Function that is invoked when a new query handler instance is subscribed.
     */
    @FunctionalInterface
    interface NewQueryHandler {

        void onNew(
                String nodeName, RoutingTarget routingTarget, String context,
                QueryHandler queryHandler, String proxy);

        default boolean applyNew(
                String nodeName, RoutingTarget routingTarget, String context,
                QueryHandler queryHandler, String proxy) {
            onNew(nodeName, routingTarget, context, queryHandler, proxy);
            return true;
        }
    }

    /**
     * Function that is invoked when a new command handler instance is subscribed.
     */
    @FunctionalInterface
    interface NewCommandHandler {

        void onNew(String nodeName, RoutingTarget routingTarget, String context, CommandHandler commandHandler,
                   int priority);

        default boolean applyNew(String nodeName, RoutingTarget routingTarget,
                                 String context, CommandHandler commandHandler,
                                 int priority) {
            onNew(nodeName, routingTarget, context, commandHandler, priority);
            return true;
        }
    }

    /**
     * Function that is invoked when axonserver node is disconnected from current node.
     */
    @FunctionalInterface
    interface AxonServerDisconnectedListener {

        void onAxonServerDisconnected(String node);
    }

    /**
     * Function that is invoked when a client disconnects.
     */
    @FunctionalInterface
    interface ClientDisconnectedListener {

        void onClientDisconnected(String node, RoutingTarget routingTarget, String context, String clientId,
                                  String componentName, String proxy);
    }

    /**
     * Function that is invoked when a client connects.
     */
    @FunctionalInterface
    interface ClientConnectedListener {

        void onClientConnected(String node, RoutingTarget routingTarget, String context, String clientId,
                               String componentName, String proxy);
    }

    /**
     * Function that is invoked when a handler stream is closed.
     */
    @FunctionalInterface
    interface StreamClosedListener {

        void onStreamClosed(String node, RoutingTarget routingTarget);
    }

    /**
     * Function that is invoked when a handler is unsubscribed.
     */
    @FunctionalInterface
    interface HandlerUnsubscribedListener {

        void onUnsubscribed(String node, RoutingTarget routingTarget, String client);
    }
}
