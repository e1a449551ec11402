/*
 * Wires a command dispatcher to a real registration cache and to an enterprise command cache that
 * takes its limits from per-context properties, all sharing one simple meter registry. Handlers
 * registered with a no-op stream observer accept commands but never answer. Dispatched commands
 * therefore stay in the cache until a response is given to the dispatcher or the cache expires
 * them. JUnit builds a new instance for each test, so every test starts from fresh fields.
 */
package io.obrelia.axonserver.enterprise.messaging;

import io.micrometer.core.instrument.MeterRegistry;
import io.micrometer.core.instrument.Tags;
import io.micrometer.core.instrument.simple.SimpleMeterRegistry;
import io.obrelia.axonserver.applicationevents.ContextEvents;
import io.obrelia.axonserver.configuration.runtime.Context;
import io.obrelia.axonserver.configuration.runtime.Contexts;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.grpc.SerializedCommand;
import io.obrelia.axonserver.grpc.SerializedCommandResponse;
import io.obrelia.axonserver.grpc.command.Command;
import io.obrelia.axonserver.grpc.command.CommandResponse;
import io.obrelia.axonserver.localstorage.file.EmbeddedDBPropertiesProvider;
import io.obrelia.axonserver.message.ClientStreamIdentification;
import io.obrelia.axonserver.message.ContextMessageBufferLimitListener;
import io.obrelia.axonserver.message.command.CommandCache;
import io.obrelia.axonserver.message.command.CommandDispatcher;
import io.obrelia.axonserver.message.command.CommandRegistrationCache;
import io.obrelia.axonserver.message.command.DirectCommandHandler;
import io.obrelia.axonserver.message.event.EventDispatcher;
import io.obrelia.axonserver.message.event.NoOpStreamObserver;
import io.obrelia.axonserver.message.query.QueryCache;
import io.obrelia.axonserver.message.query.QueryDispatcher;
import io.obrelia.axonserver.message.query.QueryRegistrationCache;
import io.obrelia.axonserver.metric.BaseMetricName;
import io.obrelia.axonserver.metric.MeterFactory;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

class ContextMessagesTest {

    private final MeterRegistry meterRegistry = new SimpleMeterRegistry();
    private final MeterFactory meterFactory = new MeterFactory(meterRegistry);
    private final CommandRegistrationCache registrations = new CommandRegistrationCache();
    /**
     * Supplies per-context properties to both caches; the buffer-limit test sets one through a
     * ContextUpdated event.
     */
    private final EmbeddedDBPropertiesProvider properties = new EmbeddedDBPropertiesProvider(null,
                                                                                            mock(Contexts.class));
    private final EnterpriseCommandCache commandCache = new EnterpriseCommandCache(properties,
                                                                                   new CommandCache(300000), -1);
    private final CommandDispatcher commandDispatcher = new CommandDispatcher(registrations, commandCache,
                                                                              meterFactory, null);

    /**
     * Each command carries the id that its response later names as request identifier, as c1 and
     * r1 do below.
     */
    private static SerializedCommand command(String id) {
        return new SerializedCommand(Command.newBuilder().setMessageIdentifier(id).setName("DoIt")
                                            .setClientId("sender").build());
    }

    /**
     * A context updated with a message buffer limit of 1 holds one command waiting for its handler: the next one
     * gets TOO_MANY_REQUESTS, and the response of the first makes room again.
     */
    @Test
    void commandOverTheBufferLimitOfAnUpdatedContextIsRefused() {
        // Updating context default with a buffer limit of 1 lets only one command wait for a
        // handler in that context.
        new ContextMessageBufferLimitListener(commandCache, new EnterpriseQueryCache(properties, new QueryCache(), -1),
                                              -1)
                .on(new ContextEvents.ContextUpdated("default", Map.of("message.buffer-limit", "1")));
        registrations.add("DoIt", new DirectCommandHandler(new NoOpStreamObserver<>(),
                                                           new ClientStreamIdentification("default", "handler-1"),
                                                           "handler", "component"));
        List<SerializedCommandResponse> responses = new ArrayList<>();

        // c1 is queued and gets no answer yet; c2 exceeds the limit and is answered at once, so
        // the refusal is the first response.
        commandDispatcher.dispatch("default", null, command("c1"), responses::add);
        commandDispatcher.dispatch("default", null, command("c2"), responses::add);
        assertEquals(ErrorCode.TOO_MANY_REQUESTS.getCode(), responses.get(0).getErrorCode());
        assertEquals(1, commandCache.activeMessages("default"));

        // The response to c1 clears it from the cache and is passed on to the callback. c3 then
        // fits and waits unanswered, so the count stays at one and the two responses are c2's
        // refusal and c1's answer.
        commandDispatcher.handleResponse(new SerializedCommandResponse(
                CommandResponse.newBuilder().setRequestIdentifier("c1").setMessageIdentifier("r1").build()));
        commandDispatcher.dispatch("default", null, command("c3"), responses::add);
        assertEquals(1, commandCache.activeMessages("default"));
        assertEquals(2, responses.size());
    }

    /**
     * A command that its handler does not answer within the command timeout is answered with COMMAND_DISPATCH_ERROR
     * when the cache is next cleared, and no longer waits.
     */
    @Test
    void commandNotAnsweredInTimeGetsADispatchError() {
        // A separate cache replaces the shared one; with it, clearOnTimeout treats the dispatched
        // command as overdue straight away.
        EnterpriseCommandCache cache = new EnterpriseCommandCache(properties, new CommandCache(-1), -1);
        registrations.add("DoIt", new DirectCommandHandler(new NoOpStreamObserver<>(),
                                                           new ClientStreamIdentification("default", "handler-1"),
                                                           "handler", "component"));
        List<SerializedCommandResponse> responses = new ArrayList<>();

        new CommandDispatcher(registrations, cache, meterFactory, null).dispatch("default", null, command("c1"),
                                                                                 responses::add);
        // Expiring answers the waiting command through its response callback and drops it from the
        // active count.
        cache.clearOnTimeout();

        assertEquals(ErrorCode.COMMAND_DISPATCH_ERROR.getCode(), responses.get(0).getErrorCode());
        assertEquals(0, cache.activeMessages("default"));
    }

    /**
     * Deleting a context removes the command and query metrics of that context and keeps those of the others.
     */
    @Test
    void deletedContextLosesItsMessageMetrics() {
        // Counters for context gone under both metric names, plus one for kept, show that deletion
        // is scoped by the context tag.
        meterFactory.counter(BaseMetricName.COMMAND_ERRORS, Tags.of("context", "gone")).increment();
        meterFactory.counter(BaseMetricName.QUERY_ERRORS, Tags.of("context", "gone")).increment();
        meterFactory.counter(BaseMetricName.COMMAND_ERRORS, Tags.of("context", "kept")).increment();
        Context gone = mock(Context.class);
        when(gone.getName()).thenReturn("gone");

        // Only the command and query dispatchers matter here; the event dispatcher is a mock.
        new ContextClusterMetrics(commandDispatcher,
                                  new QueryDispatcher(new QueryRegistrationCache(), new QueryCache(), meterFactory),
                                  mock(EventDispatcher.class))
                .on(new ContextEvents.ContextDeleted(gone, null, false));

        assertNull(meterRegistry.find(BaseMetricName.COMMAND_ERRORS.metric()).tag("context", "gone").counter());
        assertNull(meterRegistry.find(BaseMetricName.QUERY_ERRORS.metric()).tag("context", "gone").counter());
        // The kept context's counter must survive the deletion of gone.
        assertTrue(meterRegistry.find(BaseMetricName.COMMAND_ERRORS.metric()).tag("context", "kept").counter() != null);
    }
}
