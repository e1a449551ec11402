/*
 * Routes commands between cluster nodes. A command forwarded from another node arrives either on a
 * remote connection or through inter-node communication. It is dispatched locally as a proxied
 * command, and each result goes back to the sending node as a command response. Responses that
 * other nodes forward back arrive through the cluster service's connector handler or an inter-node
 * listener, and are handed to the command dispatcher. The constructor registers all four
 * callbacks, so the class does its work only when those callbacks fire.
 */
package io.obrelia.axonserver.enterprise.cluster.internal;

import io.obrelia.axonserver.ProcessingInstructionHelper;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.AsInterNodeCommunication;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.MessageWithOrigin;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.NodeId;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.SendResult;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.ClientContext;
import io.obrelia.axonserver.grpc.ClientIdRegistry;
import io.obrelia.axonserver.grpc.SerializedCommand;
import io.obrelia.axonserver.grpc.SerializedCommandResponse;
import io.obrelia.axonserver.grpc.internal.BiDiStreamMessage;
import io.obrelia.axonserver.grpc.internal.ConnectorCommand;
import io.obrelia.axonserver.grpc.internal.ConnectorResponse;
import io.obrelia.axonserver.grpc.internal.ForwardedCommand;
import io.obrelia.axonserver.grpc.internal.ForwardedCommandResponse;
import io.obrelia.axonserver.localstorage.SerializedTransactionWithToken;
import io.obrelia.axonserver.message.command.CommandDispatcher;

import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class InternalCommandMessageHandler {


    /**
     * Used both to register inter-node listeners and, in consumerFor, to send responses back to a
     * node by its NodeId.
     */
    private final AsInterNodeCommunication communication;
    private final CommandDispatcher commandDispatcher;
    private final Logger logger = LoggerFactory.getLogger(InternalCommandMessageHandler.class);
    private final ClientIdRegistry clientIdRegistry;

    /**
     * Only command responses can be converted; any other ConnectorCommand throws
     * UnsupportedOperationException. That is enough for consumerFor, because
     * dispatchForwardedCommand only ever publishes command responses.
     */
    private BiDiStreamMessage toBiDiStreamMessage(ConnectorCommand command) {
        if (command.hasCommandResponse()) {
            return BiDiStreamMessage.newBuilder()
                                    .setCommandResponse(command.getCommandResponse())
                                    .build();
        }
        throw new UnsupportedOperationException(ProcessingInstructionHelper.F((Object) ""));
    }


    /**
     * remoteConnections and clusterService are used only to register handlers and are not kept in
     * fields.
     */
    public InternalCommandMessageHandler(
            RemoteConnections remoteConnections,
            MessagingClusterService clusterService,
            CommandDispatcher commandDispatcher,
            ClientIdRegistry clientIdRegistry,
            AsInterNodeCommunication communication) {
        this.commandDispatcher = commandDispatcher;
        this.clientIdRegistry = clientIdRegistry;
        this.communication = communication;
        // Commands arriving on a remote connection get their responses published back on that same
        // connection, through remoteConnection::publish.
        remoteConnections.registerResponseHandler(ConnectorResponse.ResponseCase.COMMAND,
                                                  (remoteConnection, response) -> dispatchForwardedCommand(remoteConnection::publish,
                                                                                                           response.getCommand()));
        // Commands arriving through inter-node communication get their responses sent back to the
        // originating node id, through consumerFor.
        communication.registerMessageReceivedListener(BiDiStreamMessage.MessageCase.COMMAND,
                                                      origin -> dispatchForwardedCommand(consumerFor(origin.getNodeId()),
                                                                                         origin.getMessage().getCommand()));


        // For responses on a cluster service connection, the sender of the connection serves as
        // the node name, which is used only for logging.
        clusterService.registerConnectorCommandHandler(ConnectorCommand.RequestCase.COMMAND_RESPONSE,
                                                       (connection, command) -> handleForwardedResponse(connection.sender(),
                                                                                                        command.getCommandResponse()));
        communication.registerMessageReceivedListener(BiDiStreamMessage.MessageCase.COMMAND_RESPONSE,
                                                      origin -> handleForwardedResponse(origin.getNodeId().getNodeName(),
                                                                                        origin.getMessage().getCommandResponse()));
    }

    /**
     * The returned publisher sends each response to the given node. Any send result other than
     * SUCCESS is logged with the node id and the result, then raised as a
     * MessagingPlatformException with COMMAND_DISPATCH_ERROR. The exception is thrown from inside
     * the response callback that dispatchForwardedCommand passes to dispatchProxied.
     */
    private Consumer<ConnectorCommand> consumerFor(NodeId id) {
        return m -> {
            SendResult result = communication.send(id, toBiDiStreamMessage(m));
            if (result != SendResult.SUCCESS) {
                logger.warn(ProcessingInstructionHelper.F((Object) ""),
                            id,
                            result);
                throw new MessagingPlatformException(ErrorCode.COMMAND_DISPATCH_ERROR,
                                                     SerializedTransactionWithToken.F(""));
            }
        };
    }

    private void dispatchForwardedCommand(Consumer<ConnectorCommand> publisher, ForwardedCommand forwardedCommand) {
        String clientId = forwardedCommand.getClientId();
        // When the forwarded command carries an empty stream id, the local registry derives one
        // from the client id and context for a COMMAND connection. A non-empty value is used as
        // given.
        String clientStreamId = forwardedCommand.getClientStreamId().isEmpty()
                ? clientIdRegistry.streamIdFor(new ClientContext(clientId, forwardedCommand.getContext()),
                                               ClientIdRegistry.ConnectionType.COMMAND)
                : forwardedCommand.getClientStreamId();

        // The callback wraps each response r as a ForwardedCommandResponse. It copies r's request
        // identifier and serializes the whole of r into bytes, so the receiving node can rebuild
        // it in handleForwardedResponse.
        commandDispatcher.dispatchProxied(forwardedCommand.getContext(),
                                          new SerializedCommand(forwardedCommand.getCommand(),
                                                                clientStreamId,
                                                                forwardedCommand.getMessageId()),
                                          r -> publisher.accept(ConnectorCommand.newBuilder()
                                                                                .setCommandResponse(
                                                                                        ForwardedCommandResponse
                                                                                                .newBuilder()
                                                                                                .setRequestIdentifier(r
                                                                                                                              .getRequestIdentifier())
                                                                                                .setResponse(r
                                                                                                                     .toByteString())
                                                                                                .build())
                                                                                .build()));
    }

    /**
     * Rebuilds the serialized response from the request identifier and the raw response bytes,
     * then lets the dispatcher handle it. The node argument only appears in the debug log.
     */
    private void handleForwardedResponse(String node, ForwardedCommandResponse commandResponse) {
        logger.debug(SerializedTransactionWithToken.F(""), commandResponse, node);
        commandDispatcher.handleResponse(new SerializedCommandResponse(commandResponse.getRequestIdentifier(),
                                                                       commandResponse.getResponse()
                                                                                      .toByteArray()));
    }
}
