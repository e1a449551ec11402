/*
 * Checks that a command forwarded from another node, naming only a client id and a context, is
 * delivered to the command stream registered for that client. The client id registry maps the
 * stream id to the client, the command registration cache holds the handler whose stream observer
 * records what it is sent, and the handler under test registers its command listener on the mocked
 * inter-node communication at construction. The test captures that listener and calls it directly
 * with the forwarded message.
 */
package io.obrelia.axonserver.enterprise.cluster.internal;

import io.grpc.stub.StreamObserver;
import io.micrometer.core.instrument.simple.SimpleMeterRegistry;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.AsInterNodeCommunication;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.MessageWithOrigin;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.NodeId;
import io.obrelia.axonserver.grpc.ClientContext;
import io.obrelia.axonserver.grpc.ClientIdRegistry;
import io.obrelia.axonserver.grpc.command.Command;
import io.obrelia.axonserver.grpc.command.CommandProviderInbound;
import io.obrelia.axonserver.grpc.internal.BiDiStreamMessage;
import io.obrelia.axonserver.grpc.internal.ForwardedCommand;
import io.obrelia.axonserver.message.ClientStreamIdentification;
import io.obrelia.axonserver.message.command.CommandCache;
import io.obrelia.axonserver.message.command.CommandDispatcher;
import io.obrelia.axonserver.message.command.CommandRegistrationCache;
import io.obrelia.axonserver.message.command.DirectCommandHandler;
import io.obrelia.axonserver.metric.MeterFactory;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

class InternalCommandMessageHandlerTest {

    @Test
    void aForwardedCommandWithoutStreamIdGoesToTheCommandStreamOfItsClient() {
        List<CommandProviderInbound> sent = new CopyOnWriteArrayList<>();
        CommandRegistrationCache registrations = new CommandRegistrationCache();
        // The handler is registered under the command name DoIt; its observer stores every
        // outgoing message and ignores errors and completion.
        registrations.add("DoIt", new DirectCommandHandler(new StreamObserver<>() {
            public void onNext(CommandProviderInbound value) {
                sent.add(value);
            }

            public void onError(Throwable t) {
            }

            public void onCompleted() {
            }
        }, new ClientStreamIdentification("default", "stream-1"), "handler", "component"));
        ClientIdRegistry clientIdRegistry = new ClientIdRegistry();
        // This entry links client "handler" in context "default" to stream-1 for command
        // connections, the link the forwarded command, which carries no stream id, depends on to
        // find stream-1.
        clientIdRegistry.register("stream-1", new ClientContext("handler", "default"),
                                  ClientIdRegistry.ConnectionType.COMMAND);
        AsInterNodeCommunication communication = mock(AsInterNodeCommunication.class);
        // The connections and cluster service are mocks because only the command listener path is
        // exercised.
        new InternalCommandMessageHandler(mock(RemoteConnections.class), mock(MessagingClusterService.class),
                                          new CommandDispatcher(registrations, new CommandCache(300000),
                                                                new MeterFactory(new SimpleMeterRegistry()), null),
                                          clientIdRegistry, communication);
        @SuppressWarnings("unchecked")
        ArgumentCaptor<Consumer<MessageWithOrigin>> listener = ArgumentCaptor.forClass(Consumer.class);
        verify(communication).registerMessageReceivedListener(eq(BiDiStreamMessage.MessageCase.COMMAND),
                                                              listener.capture());

        Command command = Command.newBuilder().setMessageIdentifier("c1").setName("DoIt").build();
        // No stream id is set; the command travels as serialized bytes alongside its message id.
        ForwardedCommand forwarded = ForwardedCommand.newBuilder().setClientId("handler").setContext("default")
                                                     .setMessageId("c1").setCommand(command.toByteString()).build();
        listener.getValue().accept(new MessageWithOrigin(BiDiStreamMessage.newBuilder().setCommand(forwarded).build(),
                                                         new NodeId("node-b")));

        // The list is read without waiting, so delivery is expected to finish within the listener
        // call.
        assertEquals("c1", sent.get(0).getCommand().getMessageIdentifier());
    }
}
