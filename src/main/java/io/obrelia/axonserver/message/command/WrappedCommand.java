/*
 * Pairs a queued command with the client stream whose queue holds it.
 */
package io.obrelia.axonserver.message.command;

import io.obrelia.axonserver.ProcessingInstructionHelper;
import io.obrelia.axonserver.grpc.SerializedCommand;
import io.obrelia.axonserver.message.ClientStreamIdentification;

/**
 * A command waiting in the queue of the handler's client stream.
 */
public record WrappedCommand(ClientStreamIdentification client, SerializedCommand command) {

    public long priority() {
        // Read from the command's processing instructions on every call, not stored.
        return ProcessingInstructionHelper.priority(command.wrapped().getProcessingInstructionsList());
    }
}
