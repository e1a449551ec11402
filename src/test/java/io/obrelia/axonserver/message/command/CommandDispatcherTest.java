/*
 * Routes commands through CommandDispatcher with a real CommandRegistrationCache and CommandCache,
 * using handlers whose stream only appends what it receives to a list. dispatch looks up a handler
 * for the command name within the given context, forwards the command to it and keeps it pending
 * in the cache. handleResponse matches a response to the pending command by its request identifier
 * and passes it to that command's callback. A command that finds no handler gets an error response
 * at once through the same callback.
 */
package io.obrelia.axonserver.message.command;

import io.grpc.stub.StreamObserver;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.grpc.SerializedCommand;
import io.obrelia.axonserver.grpc.SerializedCommandResponse;
import io.obrelia.axonserver.grpc.command.Command;
import io.obrelia.axonserver.grpc.command.CommandProviderInbound;
import io.obrelia.axonserver.grpc.command.CommandResponse;
import io.obrelia.axonserver.message.ClientStreamIdentification;
import io.obrelia.axonserver.metric.MeterFactory;
import io.micrometer.core.instrument.simple.SimpleMeterRegistry;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CommandDispatcherTest {

    private final CommandRegistrationCache registrations = new CommandRegistrationCache();
    /**
     * The cache keeps each dispatched command until its response arrives, and activeCommandCount
     * reports how many are waiting.
     */
    private final CommandDispatcher dispatcher = new CommandDispatcher(registrations, new CommandCache(300000),
                                                                       new MeterFactory(new SimpleMeterRegistry()), null);

    private static SerializedCommand command(String id) {
        // Every command has the name DoIt, the name the handlers register for.
        return new SerializedCommand(Command.newBuilder().setMessageIdentifier(id).setName("DoIt")
                                            .setClientId("sender").build());
    }

    @Test
    void commandGoesToTheSubscribedHandlerOfItsContextAndItsResponseBack() {
        List<CommandProviderInbound> sent = new ArrayList<>();
        // The handler is registered in context default only, so a dispatch to context other finds
        // none.
        registrations.add("DoIt", new DirectCommandHandler(collect(sent),
                                                           new ClientStreamIdentification("default", "handler-1"),
                                                           "handler", "component"));
        List<SerializedCommandResponse> responses = new ArrayList<>();

        dispatcher.dispatch("other", null, command("c0"), responses::add);
        dispatcher.dispatch("default", null, command("c1"), responses::add);

        // Only c1 reached the handler; c0 was answered straight away, and its HANDLER_NOT_FOUND is
        // the first response.
        assertEquals(1, sent.size());
        assertEquals("c1", sent.get(0).getCommand().getMessageIdentifier());
        assertEquals(ErrorCode.HANDLER_NOT_FOUND.getCode(), responses.get(0).getErrorCode());
        // c1 stays pending until its response comes back.
        assertEquals(1, dispatcher.activeCommandCount());

        // The request identifier c1 ties the response to the pending command; the response's own
        // message identifier r1 is what reaches the callback.
        dispatcher.handleResponse(new SerializedCommandResponse(CommandResponse.newBuilder()
                                                                               .setRequestIdentifier("c1")
                                                                               .setMessageIdentifier("r1")
                                                                               .build()));
        assertEquals("r1", responses.get(1).wrapped().getMessageIdentifier());
        // A successful response carries an empty error code.
        assertTrue(responses.get(1).getErrorCode().isEmpty());
        // Handling the response removes c1 from the pending commands.
        assertEquals(0, dispatcher.activeCommandCount());
    }

    @Test
    void unsubscribedHandlerGetsNoMoreCommands() {
        List<CommandProviderInbound> sent = new ArrayList<>();
        ClientStreamIdentification client = new ClientStreamIdentification("default", "handler-1");
        registrations.add("DoIt", new DirectCommandHandler(collect(sent), client, "handler", "component"));
        // Removing by client and command name leaves DoIt without a handler.
        registrations.remove(client, "DoIt");
        List<SerializedCommandResponse> responses = new ArrayList<>();

        dispatcher.dispatch("default", null, command("c1"), responses::add);

        assertTrue(sent.isEmpty());
        assertEquals(ErrorCode.HANDLER_NOT_FOUND.getCode(), responses.get(0).getErrorCode());
    }

    /**
     * Records what the dispatcher sends to a handler and ignores errors and completion.
     */
    private static StreamObserver<CommandProviderInbound> collect(List<CommandProviderInbound> sent) {
        return new StreamObserver<>() {
            @Override
            public void onNext(CommandProviderInbound value) {
                sent.add(value);
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onCompleted() {
            }
        };
    }
}
