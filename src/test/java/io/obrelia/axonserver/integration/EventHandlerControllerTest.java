/*
 * Checks that EventHandlerController, on a leader confirmation for a context, calls its connection
 * listeners for that context's handlers on a thread that then ends. A handler is registered at an
 * endpoint in "ctx", a listener records the calling thread, and the test joins that thread.
 */
package io.obrelia.axonserver.integration;

import io.obrelia.axonserver.configuration.runtime.Endpoint;
import io.obrelia.axonserver.configuration.runtime.EventHandler;
import io.obrelia.axonserver.configuration.runtime.EventHandlers;
import io.obrelia.axonserver.configuration.runtime.RuntimeConfigurationFactory;
import io.obrelia.axonserver.enterprise.cluster.events.ClusterEvents;
import io.obrelia.axonserver.streams.manager.StreamCoordinator;
import org.junit.jupiter.api.Test;

import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

class EventHandlerControllerTest {

    @Test
    void aLeaderConfirmationNotifiesTheContextsHandlersOnAThreadThatEnds() throws Exception {
        EventHandlerController controller = new EventHandlerController(mock(EndpointController.class),
                                                                       mock(EventHandlers.class),
                                                                       mock(RuntimeConfigurationFactory.class),
                                                                       mock(StreamCoordinator.class));
        Endpoint endpoint = mock(Endpoint.class);
        // The context that ties the endpoint to the confirmation below.
        when(endpoint.getContext()).thenReturn("ctx");
        EventHandler handler = mock(EventHandler.class);
        when(handler.getId()).thenReturn(UUID.randomUUID());
        // Registers the handler under a wrapped endpoint in "ctx", so the confirmation has a
        // handler to report.
        controller.update(handler, new WrappedEndpoint("endpoint", endpoint));
        BlockingQueue<Thread> notifiers = new LinkedBlockingQueue<>();
        // Records the thread each notification arrives on.
        controller.registerConnectionListener(h -> notifiers.add(Thread.currentThread()));

        controller.on(new ClusterEvents.ContextLeaderConfirmation("ctx", "ctx", "node", 1));

        // Waits up to 5 seconds; without a notification poll returns null, and the join then fails
        // with NullPointerException.
        Thread notifier = notifiers.poll(5, TimeUnit.SECONDS);
        // A notifying thread that is still alive 5 seconds later fails the assertion.
        notifier.join(5000);
        assertFalse(notifier.isAlive());
    }
}
