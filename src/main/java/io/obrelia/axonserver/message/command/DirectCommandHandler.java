/*
 * Wraps a client's gRPC command stream; sendCommand puts the inner command into a
 * CommandProviderInbound message and writes it to that stream.
 */
package io.obrelia.axonserver.message.command;

import io.grpc.stub.StreamObserver;
import io.obrelia.axonserver.grpc.SerializedCommand;
import io.obrelia.axonserver.grpc.command.CommandProviderInbound;
import io.obrelia.axonserver.message.ClientStreamIdentification;

/**
 * A command handler whose client is connected to this node: commands go out on its command stream.
 */
public class DirectCommandHandler extends CommandHandler {

    private final StreamObserver<CommandProviderInbound> commandStream;

    public DirectCommandHandler(StreamObserver<CommandProviderInbound> commandStream,
                                ClientStreamIdentification clientStreamIdentification, String clientId,
                                String componentName) {
        super(clientStreamIdentification, componentName, clientId);
        this.commandStream = commandStream;
    }

    @Override
    public void sendCommand(SerializedCommand serializedCommand) {
        // A gRPC StreamObserver must not receive concurrent onNext calls, so sends from several
        // dispatching threads are serialized on the stream object itself. Other code writing to
        // the same stream has to lock on it too.
        synchronized (commandStream) {
            commandStream.onNext(CommandProviderInbound.newBuilder().setCommand(serializedCommand.wrapped()).build());
        }
    }
}
