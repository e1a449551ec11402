package io.obrelia.axonserver.applicationevents;

import io.obrelia.axonserver.grpc.ClientContext;
import io.obrelia.axonserver.message.ClientStreamIdentification;
import io.obrelia.axonserver.message.RoutingTarget;

import java.util.UUID;

/**
 * Container class for events that are used to convey topology changes.
 */
public class TopologyEvents {

    private TopologyEvents() {
    }

    public abstract static class TopologyBaseEvent {

        private final boolean forwarded;

        protected TopologyBaseEvent(boolean forwarded) {
            this.forwarded = forwarded;
        }

        public boolean isForwarded() {
            return forwarded;
        }
    }

    /**
     * Event published when a command handler is disconnected from a node.
     */
    public static class CommandHandlerDisconnected extends TopologyBaseEvent {

        private final RoutingTarget routingTarget;
        private final String context;
        private final String componentName;

        /**
         * Constructs an instance based on the target command handler, the component name used by the command handler
         * and the context to which it is connected. {@link
         * #isForwarded()} returns the forwarded flag of the target
         * ({@link RoutingTarget#isForwarded()}).
         *
         * @param context       The name of the context to which the command handler was connected
         * @param componentName The component name used when the command handler subscribed to this node
         * @param target        The target representing the command handler
         */
        public CommandHandlerDisconnected(String context, String componentName, RoutingTarget target) {
            super(target.isForwarded());
            this.routingTarget = target;
            this.context = context;
            this.componentName = componentName;
        }

        public String componentName() {
            return componentName;
        }

        public ClientStreamIdentification clientStreamIdentification() {
            return new ClientStreamIdentification(context, clientName());
        }

        public boolean forwarded() {
            return isForwarded();
        }

        public RoutingTarget routingTarget() {
            return routingTarget;
        }

        public String clientName(){
            return routingTarget.getClientName();
        }

        public String context() {
            return context;
        }
    }


    /**
     * Event published when a query handler is disconnected from a node.
     */
    public static class QueryHandlerDisconnected extends TopologyBaseEvent {

        private final RoutingTarget routingTarget;
        private final String context;
        private final String componentName;

        /**
         * Constructs an instance based on the target query handler, the component name used by the query handler
         * and the context to which it is connected. {@link
         * #isForwarded()} returns the forwarded flag of the target
         * ({@link RoutingTarget#isForwarded()}).
         *
         * @param context       The name of the context to which the query handler was connected
         * @param componentName The component name used when the query handler subscribed to this node
         * @param target        The target representing the query handler
         */
        public QueryHandlerDisconnected(String context, String componentName, RoutingTarget target) {
            super(target.isForwarded());
            this.routingTarget = target;
            this.context = context;
            this.componentName = componentName;
        }

        public String componentName() {
            return componentName;
        }

        public ClientStreamIdentification clientStreamIdentification() {
            return new ClientStreamIdentification(context, clientName());
        }

        public boolean forwarded() {
            return isForwarded();
        }

        public RoutingTarget routingTarget() {
            return routingTarget;
        }

        public String clientName(){
            return routingTarget.getClientName();
        }

        public String context() {
            return context;
        }
    }

    /**
     * Event published when a client is disconnected from a node.
     */
    public static class ApplicationDisconnected extends TopologyBaseEvent {

        private final String context;
        private final String clientId;
        private final String applicationName;
        private final String componentName;
        private final String node;
        private final String origin;

        public ApplicationDisconnected(String context,
                                       String componentName,
                                       String clientId,
                                       String node) {
            this(context, componentName, clientId, clientId, null, node);
        }

        /**
         * Constructs an instance based on the affected context, the name of the client, the identifier of the stream
         * that was disconnected and the node to which the stream was connected. {@link #forwarded()} will return
         * {@code true} if the origin is not {@code null}.
         *
         * @param context         The name of the context to which the stream was connected
         * @param componentName   The name given by the client to represent the specific component
         * @param clientId        The identifier given by the client to represent a specific instance
         * @param applicationName The name of the application (as given)
         * @param origin          The origin of the disconnect (or {@code null} if not specified / unknown)
         * @param node            The name of the node on which the connection was established
         */
        public ApplicationDisconnected(String context, String componentName, String clientId, String applicationName,
                                       String origin, String node) {
            super(origin != null);
            this.context = context;
            this.componentName = componentName;
            this.clientId = clientId;
            this.applicationName = applicationName;
            this.origin = origin;
            this.node = node;
        }

        public String componentName() {
            return componentName;
        }

        public String applicationName(){ return applicationName;}

        public String clientId() {
            return clientId;
        }

        public String origin() {
            return origin;
        }

        public String context() {
            return context;
        }

        public ClientStreamIdentification clientStreamIdentification() {
            return new ClientStreamIdentification(context, clientId);
        }

        public String getClientStreamId() {
            return clientId;
        }

        public boolean forwarded() {
            return isForwarded();
        }

        public String node() {
            return node;
        }
    }


    /**
     * Event published when a client is connected to a node.
     */
    public static class ApplicationConnected extends TopologyBaseEvent {

        private final String context;
        private final String clientId;
        private final String applicationName;
        private final String componentName;
        private final String node;
        private final String origin;

        /**
         * Constructs an instance based on the affected context, the name of the client, the identifier of the stream
         * that was connected and the node to which the stream was connected. {@link #forwarded()} will return
         * {@code true} if the origin is not {@code null}.
         *
         * @param context         The name of the context to which the stream was connected
         * @param applicationName The name of the application (as given)
         * @param clientId        The identifier given by the client to represent a specific instance
         * @param componentName   The name given by the client to represent the specific component
         * @param node            The name of the node on which the connection was established
         * @param origin          The origin of the event (or {@code null} if not specified / unknown)
         */
        public ApplicationConnected(String context, String applicationName, String clientId, String componentName,
                                    String node,
                                    String origin) {
            super(origin != null);
            this.context = context;
            this.applicationName = applicationName;
            this.clientId = clientId;
            this.componentName = componentName;
            this.node = node;
            this.origin = origin;
        }

        public String applicationName() {
            return applicationName;
        }

        public String context() {
            return context;
        }


        public String origin() {
            return origin;
        }

        public ClientStreamIdentification clientStreamIdentification() {
            return new ClientStreamIdentification(context, clientId);
        }

        public boolean forwarded() {
            return isForwarded();
        }

        public String node() {
            return node;
        }

        public String componentName() {
            return componentName;
        }

        public String clientId() {
            return clientId;
        }
    }


    /**
     * Event published when another node in AxonServer cluster has disconnected to an application.
     */
    public static class EndpointDisconnected extends TopologyBaseEvent implements AxonServerEvent {

        private final UUID id;
        private final String clientId;
        private final String node;
        private final String context;

        /**
         * Constructs an instance based on the client identifier, id, the context in which the disconnect took place
         * and the node to which the client was connected.
         *
         * @param id       The unique identifier of the event
         * @param context  The name of the context to which the stream was connected
         * @param clientId client identifier
         * @param node     The name of the node on which the connection was established
         */
        public EndpointDisconnected(UUID id, String context, String clientId, String node) {
            super(false);
            this.id = id;
            this.context = context;
            this.clientId = clientId;
            this.node = node;
        }

        public String clientId() {
            return clientId;
        }

        public String node() {
            return node;
        }

        public String context() {
            return context;
        }

        public UUID id() {
            return id;
        }
    }

    /**
     * Event published when another node in AxonServer cluster connects to an application.
     */
    public static class EndpointConnected extends TopologyBaseEvent implements AxonServerEvent {

        private final UUID id;
        private final String clientId;
        private final String node;
        private final String context;

        /**
         * Constructs an instance based on the client identifier, id, the context in which the connection took place and
         * the node to which the client was connected.
         *
         * @param id       The unique identifier of the event
         * @param context  The name of the context to which the stream was connected
         * @param clientId client identifier
         * @param node     The name of the node on which the connection was established
         */
        public EndpointConnected(UUID id, String context, String clientId, String node) {
            super(false);
            this.id = id;
            this.context = context;
            this.clientId = clientId;
            this.node = node;
        }

        public String clientId() {
            return clientId;
        }

        public String node() {
            return node;
        }

        public String context() {
            return context;
        }

        public UUID id() {
            return id;
        }
    }

    /**
     * Event published when AxonServer cluster detects inactivity on the application stream
     */
    public static class ApplicationInactivityTimeout {

        private final ClientStreamIdentification clientStreamIdentification;
        private final String origin;
        private final ClientContext clientContext;

        /**
         * Constructs an instance based on the {@link ClientStreamIdentification}, origin and
         * {@link ClientContext}.
         *
         * @param clientStreamIdentification identification of the client
         * @param origin                     the origin of the inactivity timeout
         * @param clientContext              the application information
         */
        public ApplicationInactivityTimeout(ClientStreamIdentification clientStreamIdentification, String origin,
                                            ClientContext clientContext) {
            this.clientStreamIdentification = clientStreamIdentification;
            this.origin = origin;
            this.clientContext = clientContext;
        }

        public ClientStreamIdentification clientStreamIdentification() {
            return clientStreamIdentification;
        }

        public String origin() {
            return origin;
        }

        public ClientContext clientContext() {
            return clientContext;
        }
    }

    /**
     * Event published to request the application to establish a new connection.
     */
    public static class ApplicationReconnectRequested {

        private final String componentName;
        private final String clientId;
        private final String context;
        private final String origin;

        /**
         * Constructs an instance based on the component name and client identifier used by the client and the context
         * for which the request was generated.
         *
         * @param componentName The name used by the client to identify the component
         * @param clientId      The identifier of the client instance
         * @param context       The context for which the request was created
         * @param origin        The origin of the request
         */
        public ApplicationReconnectRequested(String componentName, String clientId, String context, String origin) {
            this.componentName = componentName;
            this.clientId = clientId;
            this.context = context;
            this.origin = origin;
        }

        public String componentName() {
            return componentName;
        }

        public String clientId() {
            return clientId;
        }

        public String context() {
            return context;
        }

        public String origin() {
            return origin;
        }
    }

    /**
     * Event published to request a client to reconnect.
     */
    public static class RequestClientReconnect implements AxonServerEvent {

        private final String clientId;

        /**
         * Constructs an instance based on the client identifier that should reconnect.
         *
         * @param clientId The identifier of the client instance
         */
        public RequestClientReconnect(String clientId) {
            this.clientId = clientId;
        }

        public String clientId() {
            return clientId;
        }
    }
}
