/*
 * Holds everything needed to answer a waiting command: the sender's consumer, the ids of both
 * clients, the handler's stream and the command name. CommandDispatcher creates one per dispatched
 * command and keys it by request identifier. CommandCache judges its age from the creation
 * timestamp.
 */
package io.obrelia.axonserver.message.command;

import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.grpc.SerializedCommandResponse;
import io.obrelia.axonserver.message.ClientStreamIdentification;

import java.util.function.Consumer;

/**
 * A command sent to a handler and waiting for its response.
 */
public class CommandInformation {

    private final String requestIdentifier;
    private final String sourceClientId;
    private final String targetClientId;
    private final Consumer<SerializedCommandResponse> responseConsumer;
    /**
     * Set at construction, so a command's age counts from when it was recorded, which is before it
     * is sent.
     */
    private final long timestamp = System.currentTimeMillis();
    /**
     * This is the handler's stream; CommandDispatcher matches it against disconnect events to fail
     * the commands waiting on that stream.
     */
    private final ClientStreamIdentification clientStreamIdentification;
    private final String commandName;

    public CommandInformation(String requestIdentifier, String sourceClientId, String targetClientId,
                              Consumer<SerializedCommandResponse> responseConsumer,
                              ClientStreamIdentification clientStreamIdentification, String commandName) {
        this.requestIdentifier = requestIdentifier;
        this.sourceClientId = sourceClientId;
        this.targetClientId = targetClientId;
        this.responseConsumer = responseConsumer;
        this.clientStreamIdentification = clientStreamIdentification;
        this.commandName = commandName;
    }

    public String getRequestIdentifier() {
        return requestIdentifier;
    }

    public String getSourceClientId() {
        return sourceClientId;
    }

    public String getTargetClientId() {
        return targetClientId;
    }

    public Consumer<SerializedCommandResponse> getResponseConsumer() {
        return responseConsumer;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public ClientStreamIdentification getClientStreamIdentification() {
        return clientStreamIdentification;
    }

    public String getCommandName() {
        return commandName;
    }

    /**
     * Answers the sender with an error: the command got no response in time.
     */
    public void cancel() {
        // Only answers the sender and does not remove this entry from any cache. A response still
        // arriving finds the entry unless the caller has removed it.
        responseConsumer.accept(CommandDispatcher.errorResponse(requestIdentifier, ErrorCode.COMMAND_DISPATCH_ERROR,
                                                                "Command timed out"));
    }
}
