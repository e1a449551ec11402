/*
 * Binds the generic flow control to command streams. Messages that carry a command are wrapped
 * with this stream's identification and queued under its stream id, where they wait for permits;
 * all other messages go straight to the handler. When a permit allows, outbound turns the queued
 * command back into a stream message.
 */
package io.obrelia.axonserver.grpc;

import io.grpc.stub.StreamObserver;
import io.obrelia.axonserver.grpc.command.CommandProviderInbound;
import io.obrelia.axonserver.message.ClientStreamIdentification;
import io.obrelia.axonserver.message.FlowControlQueues;
import io.obrelia.axonserver.message.command.WrappedCommand;

/**
 * Flow control of a handler's command stream: the commands for the handler wait in the stream's queue and go out as
 * the handler grants permits for them.
 */
public class GrpcCommandDispatcherListener
        extends GrpcFlowControlledDispatcherListener<CommandProviderInbound, WrappedCommand> {

    private final ClientStreamIdentification client;

    public GrpcCommandDispatcherListener(FlowControlQueues<WrappedCommand> queues, ClientStreamIdentification client,
                                         StreamObserver<CommandProviderInbound> commandStream) {
        // The stream id is the queue name, so each command stream has a queue of its own within
        // the shared queues.
        super(queues, client.getClientStreamId(), commandStream);
        this.client = client;
    }

    @Override
    protected WrappedCommand queued(CommandProviderInbound message) {
        // Null marks a message that is not a command, which the base class sends at once without
        // using a permit.
        return message.hasCommand() ? new WrappedCommand(client, new SerializedCommand(message.getCommand())) : null;
    }

    @Override
    protected CommandProviderInbound outbound(WrappedCommand command) {
        // Sends only the command itself; the stream identification in the wrapper stays on the
        // server.
        return CommandProviderInbound.newBuilder().setCommand(command.command().wrapped()).build();
    }
}
