/*
 * Bridges queries between cluster nodes in both directions over two transports: connector streams
 * registered with RemoteConnections and MessagingClusterService, and the bidirectional
 * AsInterNodeCommunication channel. Queries and subscription queries forwarded from another node
 * are dispatched locally. Their responses and completion go back through a Consumer of
 * ConnectorCommand, which either publishes on the source connection or converts the command to a
 * BiDiStreamMessage and sends it to the origin node. Responses and completions for queries this
 * node forwarded elsewhere go to the QueryDispatcher, and subscription query responses are
 * republished as application events. Every handler is registered in the constructor, so nothing is
 * handled before this bean is created.
 */
package io.obrelia.axonserver.enterprise.cluster.internal;

import com.google.protobuf.ByteString;

import io.obrelia.axonserver.applicationevents.SubscriptionQueryEvents;
import io.obrelia.axonserver.config.AccessControlConfiguration;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.AsInterNodeCommunication;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.MessageWithOrigin;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.NodeId;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.SendResult;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.ClientContext;
import io.obrelia.axonserver.grpc.ClientIdRegistry;
import io.obrelia.axonserver.grpc.SerializedQuery;
import io.obrelia.axonserver.grpc.internal.BiDiStreamMessage;
import io.obrelia.axonserver.grpc.internal.ConnectorCommand;
import io.obrelia.axonserver.grpc.internal.ConnectorResponse;
import io.obrelia.axonserver.grpc.internal.ForwardedQuery;
import io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation;
import io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl;
import io.obrelia.axonserver.grpc.internal.ForwardedQueryResponse;
import io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest;
import io.obrelia.axonserver.grpc.internal.QueryComplete;
import io.obrelia.axonserver.grpc.query.QueryResponse;
import io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse;
import io.obrelia.axonserver.integration.CommandHandlerController;
import io.obrelia.axonserver.message.query.QueryDispatcher;

import java.util.List;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;

/**
 * Handles queries, subscription queries, cancellations and flow control messages forwarded between nodes.
 * Responses to forwarded requests are sent back through the connection the request came from.
 *
 * Also responsible for handling responses and completion of queries forwarded to other nodes.
 */
@Component
public class InternalQueryMessageHandler {

    /**
     * Resolves a client stream id when a forwarded request arrives without one.
     */
    private final ClientIdRegistry clientIdRegistry;
    /**
     * Local publisher used to hand subscription query requests and responses to the rest of this
     * node.
     */
    private final ApplicationEventPublisher eventPublisher;
    private final QueryDispatcher queryDispatcher;
    /**
     * Kept as a field because the command forwarders send their replies through it long after
     * construction.
     */
    private final AsInterNodeCommunication interNodeCommunication;
    private final Logger logger = LoggerFactory.getLogger(InternalQueryMessageHandler.class);

    /**
     * RemoteConnections and MessagingClusterService are used only to register handlers here, and
     * are not kept as fields.
     */
    public InternalQueryMessageHandler(RemoteConnections remoteConnections,
                                       MessagingClusterService messagingClusterService,
                                       ClientIdRegistry clientIdRegistry,
                                       QueryDispatcher queryDispatcher,
                                       @Qualifier("localEventPublisher") ApplicationEventPublisher eventPublisher,
                                       AsInterNodeCommunication interNodeCommunication) {
        this.clientIdRegistry = clientIdRegistry;
        this.queryDispatcher = queryDispatcher;
        this.eventPublisher = eventPublisher;
        this.interNodeCommunication = interNodeCommunication;
        // On the connector path, replies are written with connection::publish, so they travel back
        // on the same connection the request arrived on.
        remoteConnections.registerResponseHandler(ConnectorResponse.ResponseCase.QUERY,
                                                  (connection, response) -> handleForwardedQuery(connection::publish,
                                                                                                 response.getQuery()));
        // Cancellation and flow control produce no reply, so the connection argument is ignored.
        remoteConnections.registerResponseHandler(ConnectorResponse.ResponseCase.QUERY_CANCELLATION,
                                                  (connection, response) -> handleQueryCancellation(response.getQueryCancellation()));
        remoteConnections.registerResponseHandler(ConnectorResponse.ResponseCase.QUERY_FLOW_CONTROL,
                                                  (connection, response) -> handleQueryFlowControl(response.getQueryFlowControl()));
        remoteConnections
                .registerResponseHandler(ConnectorResponse.ResponseCase.SUBSCRIPTION_QUERY_REQUEST,
                                         (connection, response) -> handleSubscriptionQueryRequest(
                                                 connection::publish,
                                                 response.getSubscriptionQueryRequest()));
        // These commands answer queries that this node forwarded. connection.sender() supplies the
        // sender name, which is only used for logging.
        messagingClusterService.registerConnectorCommandHandler(
                ConnectorCommand.RequestCase.QUERY_COMPLETE,
                (connection, command) -> handleQueryComplete(connection.sender(),
                                                             command.getQueryComplete()));
        messagingClusterService.registerConnectorCommandHandler(
                ConnectorCommand.RequestCase.QUERY_RESPONSE,
                (connection, command) -> handleForwardedQueryResponse(connection.sender(),
                                                                      command.getQueryResponse()));
        messagingClusterService.registerConnectorCommandHandler(
                ConnectorCommand.RequestCase.SUBSCRIPTION_QUERY_RESPONSE,
                (connection, command) -> publishSubscriptionQueryResponse(
                        command.getSubscriptionQueryResponse()));

        // The bidirectional channel has no connection to publish on, so a forwarder sends replies
        // to the event's origin node. Its second argument is used only as a label in the failure
        // log and in the exception message.
        interNodeCommunication.registerMessageReceivedListener(BiDiStreamMessage.MessageCase.QUERY,
                                                               event -> {
                                                                   handleForwardedQuery(createCommandForwarder(
                                                                           event.origin(),
                                                                           CommandHandlerController.decrypt("")),
                                                                                        event.message()
                                                                                             .getQuery());
                                                               });

        interNodeCommunication.registerMessageReceivedListener(BiDiStreamMessage.MessageCase.SUBSCRIPTION_QUERY_REQUEST,
                                                               event -> {
                                                                   handleSubscriptionQueryRequest(
                                                                           createCommandForwarder(
                                                                                   event.origin(),
                                                                                   AccessControlConfiguration.decrypt("")),
                                                                           event.message()
                                                                                .getSubscriptionQueryRequest());
                                                               });
        interNodeCommunication.registerMessageReceivedListener(BiDiStreamMessage.MessageCase.QUERY_CANCELLATION,
                                                               event -> {
                                                                   handleQueryCancellation(event.message()
                                                                                                .getQueryCancellation());
                                                               });

        interNodeCommunication.registerMessageReceivedListener(BiDiStreamMessage.MessageCase.QUERY_FLOW_CONTROL,
                                                               event -> {
                                                                   handleQueryFlowControl(event.message()
                                                                                               .getQueryFlowControl());
                                                               });
        interNodeCommunication.registerMessageReceivedListener(BiDiStreamMessage.MessageCase.QUERY_RESPONSE,
                                                               event -> {
                                                                   // origin().name() fills the sender argument that the
                                                                   // connector path takes from connection.sender().
                                                                   handleForwardedQueryResponse(event.origin().name(),
                                                                                                event.message()
                                                                                                     .getQueryResponse());
                                                               });
        interNodeCommunication.registerMessageReceivedListener(BiDiStreamMessage.MessageCase.QUERY_COMPLETE,
                                                               event ->
                handleQueryComplete(event.origin().name(), event.message().getQueryComplete()));
        interNodeCommunication.registerMessageReceivedListener(BiDiStreamMessage.MessageCase.SUBSCRIPTION_QUERY_RESPONSE,
                                                               event -> publishSubscriptionQueryResponse(
                                                                       event.message().getSubscriptionQueryResponse()));
    }

    private void handleQueryComplete(String clientSender, QueryComplete request) {
        // An empty stream id, which is the protobuf default for an unset string, falls back to the
        // client id as the stream key.
        String clientStream = request
                .getClientStreamId().isEmpty() ? request.getClientId() : request.getClientStreamId();
        logger.debug(AccessControlConfiguration.decrypt(""), request.getMessageId(), clientStream, clientSender);
        // The client id is still passed separately, so the dispatcher gets both the stream key and
        // the client.
        queryDispatcher.handleComplete(request.getMessageId(), clientStream, request.getClientId());
    }

    private void handleForwardedQueryResponse(String clientSender, ForwardedQueryResponse response) {
        // ForwardedQueryResponseUtils decides which stream receives the response. clientSender is
        // only logged.
        String responseTarget = ForwardedQueryResponseUtils.getResponseTarget(response);
        String respondingClientId = response.getRespondingClientId();
        // The guard avoids building log arguments when debug logging is off.
        if (logger.isDebugEnabled()) {
            logger.debug(CommandHandlerController.decrypt(""), response.getRequestIdentifier(), responseTarget,
                         clientSender);
        }
        queryDispatcher.handleResponse(ForwardedQueryResponseUtils.toQueryResponse(response), responseTarget,
                                       respondingClientId);
    }

    /**
     * If the forwarding node sent no stream id, one is looked up in the ClientIdRegistry from the
     * client id and context for a query connection. Each response, and the final completion, is
     * wrapped in a ConnectorCommand carrying that same client id and stream id and handed to
     * requestConsumer.
     */
    private void handleForwardedQuery(Consumer<ConnectorCommand> requestConsumer, ForwardedQuery forwardedQuery) {
        String clientId = forwardedQuery.getClientId();
        String clientStreamId;
        if (forwardedQuery.getClientStreamId().isEmpty()) {
            clientStreamId =
                    clientIdRegistry.streamIdFor(new ClientContext(clientId, forwardedQuery.getContext()),
                                                 ClientIdRegistry.ConnectionType.QUERY);
        } else {
            clientStreamId = forwardedQuery.getClientStreamId();
        }
        // The query is kept as serialized bytes. Its message identifier becomes the id sent back
        // in QueryComplete.
        SerializedQuery query = new SerializedQuery(forwardedQuery.getContext(), clientStreamId,
                                                    forwardedQuery.getQuery().toByteArray());
        // Dispatched as proxied, with the streaming capability flag of the forwarding node passed
        // through unchanged.
        queryDispatcher.dispatchProxied(query,
                                        response -> sendQueryResponse(requestConsumer, clientId, clientStreamId,
                                                                      response),
                                        complete -> sendQueryComplete(requestConsumer, clientId, clientStreamId,
                                                                      query.getMessageIdentifier()),
                                        forwardedQuery.getServerSupportsStreaming());
    }

    private void handleQueryCancellation(ForwardedQueryCancellation queryCancellation) {
        // Cancellation is matched by query id and client stream id, and no reply is sent.
        queryDispatcher.cancelProxied(queryCancellation.getQueryId(), queryCancellation.getClientStreamId());
    }

    private void handleQueryFlowControl(ForwardedQueryFlowControl queryFlowControl) {
        // Flow control passes the granted permits, together with the query name, context and
        // stream, on to the proxied query.
        queryDispatcher.flowControlProxied(queryFlowControl.getQueryId(), queryFlowControl.getQueryName(),
                                           queryFlowControl.getPermits(), queryFlowControl.getContext(),
                                           queryFlowControl.getClientStreamId());
    }

    private void sendQueryComplete(Consumer<ConnectorCommand> requestConsumer, String clientId, String clientStreamId,
                                   String requestIdentifier) {
        // On the bidirectional path, a failed send throws MessagingPlatformException from inside
        // this completion callback, back into the dispatcher.
        requestConsumer.accept(ConnectorCommand.newBuilder()
                                               .setQueryComplete(QueryComplete.newBuilder()
                                                                              .setMessageId(requestIdentifier)
                                                                              .setClientId(clientId)
                                                                              .setClientStreamId(clientStreamId))
                                               .build());
    }

    private void sendQueryResponse(Consumer<ConnectorCommand> requestConsumer, String clientId, String clientStreamId,
                                   QueryResponse response) {
        // ForwardedQueryResponseUtils converts the response so the receiving node can route it by
        // client id and stream id.
        requestConsumer.accept(ConnectorCommand.newBuilder()
                                               .setQueryResponse(ForwardedQueryResponseUtils.toForwardedQueryResponse(
                                                       response,
                                                       clientId,
                                                       clientStreamId))
                                               .build());
    }

    /**
     * Resolves the stream id in the same way as handleForwardedQuery, then publishes a
     * ProxiedSubscriptionQueryRequest event instead of calling a dispatcher directly.
     */
    private void handleSubscriptionQueryRequest(Consumer<ConnectorCommand> requestConsumer,
                                                ForwardedSubscriptionQueryRequest request) {
        String clientId = request.getClientId();
        String clientStreamId;
        if (request.getClientStreamId().isEmpty()) {
            clientStreamId =
                    clientIdRegistry.streamIdFor(new ClientContext(clientId, request.getContext()),
                                                 ClientIdRegistry.ConnectionType.QUERY);
        } else {
            clientStreamId = request.getClientStreamId();
        }

        // The update handler is built around requestConsumer, which is its only route back to the
        // node that forwarded the request.
        ProxyUpdateHandler updateHandler = new ProxyUpdateHandler(requestConsumer::accept);

        eventPublisher.publishEvent(
                new SubscriptionQueryEvents.ProxiedSubscriptionQueryRequest(request.getSubscriptionQueryRequest(),
                                                                            request.getContext(),
                                                                            updateHandler,
                                                                            clientStreamId));
    }

    private void publishSubscriptionQueryResponse(SubscriptionQueryResponse response) {
        String proxy = "Unknown";
        // the proxying node is carried in unknown field 99 of the response
        List<ByteString> proxies = response.getUnknownFields().getField(99).getLengthDelimitedList();
        // If the field occurs more than once, only the first value is used. If it is absent, the
        // name stays "Unknown".
        if (!proxies.isEmpty()){
            proxy = proxies.get(0).toStringUtf8();
        }
        eventPublisher.publishEvent(new SubscriptionQueryEvents.SubscriptionQueryResponseReceived(response, proxy));
    }

    /**
     * Decodes a string by XOR-ing its characters, from the last one backwards, with two alternating keys.
     */
    public static String decrypt(Object encrypted) {
        // A non-String argument fails the cast with ClassCastException, and null fails at length()
        // with NullPointerException. An empty string returns an empty string.
        String value = (String) encrypted;
        int length = value.length();
        char[] chars = new char[length];
        // secondKey is 32 ^ 7 = 39 and firstKey is 32 ^ 5 = 37.
        int secondKey = (4 << 3) ^ (2 ^ 5);
        int firstKey = (4 << 3) ^ 5;
        int index = length - 1;
        // Walking backwards, the last character always uses firstKey. For length 3, index 2 uses
        // firstKey, index 1 uses secondKey and index 0 uses firstKey, so the key a position gets
        // depends on whether the length is odd or even.
        while (index >= 0) {
            chars[index] = (char) (value.charAt(index) ^ firstKey);
            index--;
            // For odd lengths the index reaches -1 after a firstKey step, and this break stops the
            // second read from going out of bounds.
            if (index < 0) {
                break;
            }
            chars[index] = (char) (value.charAt(index) ^ secondKey);
            index--;
        }
        return new String(chars);
    }

    private BiDiStreamMessage toBiDiStreamMessage(ConnectorCommand command) {
        // Only the three reply kinds that a forwarder is given here are mapped to the matching
        // BiDiStreamMessage field. Any other command throws UnsupportedOperationException.
        switch (command.getRequestCase()) {
            case QUERY_RESPONSE:
                return BiDiStreamMessage.newBuilder()
                                        .setQueryResponse(command.getQueryResponse())
                                        .build();
            case QUERY_COMPLETE:
                return BiDiStreamMessage.newBuilder()
                                        .setQueryComplete(command.getQueryComplete())
                                        .build();
            case SUBSCRIPTION_QUERY_RESPONSE:
                return BiDiStreamMessage.newBuilder()
                                        .setSubscriptionQueryResponse(command.getSubscriptionQueryResponse())
                                        .build();
            default:
                throw new UnsupportedOperationException("Not supported yet: " + command.getRequestCase());
        }
    }

    /**
     * The returned consumer converts each command, sends it to nodeId, and on any result other
     * than SUCCESS logs a warning and throws MessagingPlatformException with QUERY_DISPATCH_ERROR,
     * so whoever called accept sees the failure.
     */
    private Consumer<ConnectorCommand> createCommandForwarder(NodeId nodeId, String requestIdentifier) {
        return command -> {
            SendResult sendResult = interNodeCommunication.send(nodeId, toBiDiStreamMessage(command));
            if (sendResult != SendResult.SUCCESS) {
                logger.warn(CommandHandlerController.decrypt(""), requestIdentifier, nodeId, sendResult);
                throw new MessagingPlatformException(ErrorCode.QUERY_DISPATCH_ERROR,
                                                     requestIdentifier + " could not be forwarded");
            }
        };
    }

    /**
     * Returns its argument unchanged.
     */
    public static String F(String value) {
        return value;
    }

    /**
     * Returns its argument unchanged.
     */
    public static String decode(String value) {
        return value;
    }

    /**
     * Returns its argument unchanged.
     */
    public static String decodeString(String value) {
        return value;
    }
}
