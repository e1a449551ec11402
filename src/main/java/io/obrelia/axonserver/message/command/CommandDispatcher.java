/*
 * A command arrives through dispatch, from a local client, or dispatchProxied, from another node.
 * Both look up a handler and pass it to dispatchToHandler, which records a CommandInformation
 * under the command's message id in the shared cache before sending. That entry is later taken out
 * by exactly one of three paths: handleResponse, a send failure, or a handler-disconnect event.
 * Whichever path removes it answers the sender, so each sender gets at most one reply from this
 * class. Error replies are built by errorResponse, which CommandInformation.cancel also uses.
 */
package io.obrelia.axonserver.message.command;

import io.obrelia.axonserver.applicationevents.TopologyEvents;
import io.obrelia.axonserver.configuration.runtime.Context;
import io.obrelia.axonserver.enterprise.routing.CommandHandlerFinder;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.grpc.ErrorMessage;
import io.obrelia.axonserver.grpc.SerializedCommand;
import io.obrelia.axonserver.grpc.SerializedCommandResponse;
import io.obrelia.axonserver.grpc.command.CommandResponse;
import io.obrelia.axonserver.message.ClientStreamIdentification;
import io.obrelia.axonserver.message.FlowControlQueues;
import io.obrelia.axonserver.metric.BaseMetricName;
import io.obrelia.axonserver.metric.MeterFactory;
import io.obrelia.axonserver.util.NonReplacingConstraintCache;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.event.EventListener;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Component;

import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * Sends each command to one subscribed handler and hands its response back to the sender.
 */
@Component
public class CommandDispatcher {

    private static final Logger logger = LoggerFactory.getLogger(CommandDispatcher.class);

    private final CommandHandlerFinder commandHandlerFinder;
    /**
     * Keyed by the command's message identifier, which responses carry as their request
     * identifier; a successful remove on it is what decides who answers the sender.
     */
    private final NonReplacingConstraintCache<String, CommandInformation> activeCommands;
    private final MeterFactory meterFactory;
    private final FlowControlQueues<WrappedCommand> commandQueues;

    public CommandDispatcher(CommandHandlerFinder commandHandlerFinder,
                             NonReplacingConstraintCache<String, CommandInformation> commandCache,
                             MeterFactory meterFactory, FlowControlQueues<WrappedCommand> commandQueues) {
        this.commandHandlerFinder = commandHandlerFinder;
        this.activeCommands = commandCache;
        this.meterFactory = meterFactory;
        this.commandQueues = commandQueues;
    }

    /**
     * Dispatches a command from a client of this node to a handler subscribed in the context.
     */
    public void dispatch(String context, Authentication authentication, SerializedCommand command,
                         Consumer<SerializedCommandResponse> responseObserver) {
        // Handler choice is left to the finder; a null result is answered with HANDLER_NOT_FOUND
        // in dispatchToHandler.
        CommandHandler handler = commandHandlerFinder.findCommandHandler(context, command);
        dispatchToHandler(handler, command, responseObserver);
    }

    /**
     * Dispatches a command that another node has sent here for one of the clients connected to this node.
     */
    public void dispatchProxied(String context, SerializedCommand command,
                                Consumer<SerializedCommandResponse> responseObserver) {
        // The handler is looked up by the client stream named in the command and by the command
        // name. A proxied command therefore reaches only that stream, and only while the stream
        // still subscribes to the command.
        CommandHandler handler = commandHandlerFinder.findByClientAndCommand(
                new ClientStreamIdentification(context, command.getClientStreamId()), command.getName());
        dispatchToHandler(handler, command, responseObserver);
    }

    private void dispatchToHandler(CommandHandler handler, SerializedCommand command,
                                   Consumer<SerializedCommandResponse> responseObserver) {
        String requestIdentifier = command.getMessageIdentifier();
        // Nothing is cached for a missing handler, so the sender gets an immediate error and
        // nothing waits for a response.
        if (handler == null) {
            responseObserver.accept(errorResponse(requestIdentifier, ErrorCode.HANDLER_NOT_FOUND,
                                                  "No handler for command: " + command.getName()));
            return;
        }
        try {
            // Stored before sending, so a response arriving right after sendCommand already finds
            // its entry; the sender's consumer kept here is the only way it is answered later.
            activeCommands.putIfAbsent(requestIdentifier, new CommandInformation(requestIdentifier,
                                                                                 command.wrapped().getClientId(),
                                                                                 handler.getClientId(),
                                                                                 responseObserver,
                                                                                 handler.getClientStreamIdentification(),
                                                                                 command.getName()));
        } catch (InsufficientBufferCapacityException e) {
            // The cache may refuse the entry when it is full. The command is then not sent, and
            // the sender gets TOO_MANY_REQUESTS with the exception's message.
            responseObserver.accept(errorResponse(requestIdentifier, ErrorCode.TOO_MANY_REQUESTS, e.getMessage()));
            return;
        }
        try {
            handler.sendCommand(command);
        } catch (RuntimeException e) {
            logger.warn("{}: sending command to {} failed", requestIdentifier, handler.getClientId(), e);
            // Removing the entry decides who answers. If a response or a disconnect has already
            // taken it, remove returns null and the sender is not answered a second time.
            CommandInformation information = activeCommands.remove(requestIdentifier);
            if (information != null) {
                responseObserver.accept(errorResponse(requestIdentifier, ErrorCode.COMMAND_DISPATCH_ERROR,
                                                      e.getMessage()));
            }
        }
    }

    /**
     * Hands a handler's response to the sender of the command that it answers.
     */
    public void handleResponse(SerializedCommandResponse response) {
        // remove hands back the entry at most once per id. A late or repeated response, or one
        // arriving after the entry is gone, is only logged at debug level.
        CommandInformation information = activeCommands.remove(response.getRequestIdentifier());
        if (information == null) {
            logger.debug("{}: no command waiting for this response", response.getRequestIdentifier());
            return;
        }
        information.getResponseConsumer().accept(response);
    }

    /**
     * Answers the commands that wait for a handler that has left with an error.
     */
    @EventListener
    public void on(TopologyEvents.CommandHandlerDisconnected event) {
        ClientStreamIdentification handler = event.clientStreamIdentification();
        // Scans all waiting commands for the lost stream. The remove per id and the null filter
        // skip entries that a response took in the meantime, so no sender is answered twice.
        activeCommands.entrySet().stream()
                      .map(Map.Entry::getValue)
                      .filter(information -> information.getClientStreamIdentification().equals(handler))
                      .map(CommandInformation::getRequestIdentifier)
                      .map(activeCommands::remove)
                      .filter(Objects::nonNull)
                      .forEach(information -> information.getResponseConsumer().accept(errorResponse(
                              information.getRequestIdentifier(), ErrorCode.COMMAND_DISPATCH_ERROR,
                              "Connection to the command handler lost: " + handler)));
    }

    /**
     * Counts every entry still in the cache, including any that are past their timeout but not yet
     * removed.
     */
    public int activeCommandCount() {
        return activeCommands.size();
    }

    /**
     * @return the commands that wait for their handler's permits, by client stream
     */
    public FlowControlQueues<WrappedCommand> getCommandQueues() {
        return commandQueues;
    }

    /**
     * Removes the command metrics of a deleted context.
     */
    public void deleteMetrics(Context context) {
        // Removes the five command metrics tagged with this context's name.
        for (BaseMetricName name : new BaseMetricName[]{BaseMetricName.ACTIVE_COMMANDS, BaseMetricName.COMMAND_REQUESTS,
                BaseMetricName.COMMAND_ERRORS, BaseMetricName.COMMAND_QUEUE_SIZE, BaseMetricName.COMMAND_QUEUE_WAIT}) {
            meterFactory.remove(name, "context", context.getName());
        }
    }

    /**
     * Each error reply gets a fresh random message id and carries the command's id as its request
     * identifier. String.valueOf turns a null message, such as one from an exception without a
     * message, into the text "null" rather than passing null to the builder.
     */
    static SerializedCommandResponse errorResponse(String requestIdentifier, ErrorCode errorCode, String message) {
        return new SerializedCommandResponse(CommandResponse.newBuilder()
                                                            .setMessageIdentifier(UUID.randomUUID().toString())
                                                            .setRequestIdentifier(requestIdentifier)
                                                            .setErrorCode(errorCode.getCode())
                                                            .setErrorMessage(ErrorMessage.newBuilder()
                                                                                         .setMessage(String.valueOf(message))
                                                                                         .setLocation("AxonServer"))
                                                            .build());
    }

    // The strings given to these were wiped (decodeString, F) or left encoded (I) in the code; they are handed back
    // as they are.
    public static String decodeString(String value) {
        return value;
    }

    public static String F(String value) {
        return value;
    }

    public static String I(String value) {
        return value;
    }
}
