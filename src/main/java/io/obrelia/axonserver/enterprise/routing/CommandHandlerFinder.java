/*
 * Declares two lookups that each return a single CommandHandler: one by context and serialized
 * command, the other by a client's stream identification and command name.
 */
package io.obrelia.axonserver.enterprise.routing;

import io.obrelia.axonserver.grpc.SerializedCommand;
import io.obrelia.axonserver.message.ClientStreamIdentification;
import io.obrelia.axonserver.message.command.CommandHandler;

/**
 * Finds a command handler for a given command
 */
public interface CommandHandlerFinder {

    CommandHandler findCommandHandler(String context, SerializedCommand command);

    CommandHandler findByClientAndCommand(ClientStreamIdentification request, String command);
}
