/*
 * Checks that the long-running command listing filters by the contexts the caller may see: two
 * cached commands live in "orders" and "payments", the caller sees only "orders", and both the
 * all-contexts query and a direct "payments" query must leave the payment out.
 */
package io.obrelia.axonserver.transport.rest.v2;

import io.obrelia.axonserver.accesscontrol.VisibleContexts;
import io.obrelia.axonserver.api.Authentication;
import io.obrelia.axonserver.component.instance.PlatformClientComponents;
import io.obrelia.axonserver.enterprise.messaging.EnterpriseCommandCache;
import io.obrelia.axonserver.message.ClientStreamIdentification;
import io.obrelia.axonserver.message.command.CommandInformation;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

class CommandsRestControllerV2Test {

    @Test
    void longRunningCommandsAreListedForTheCallersVisibleContextsOnly() throws Exception {
        CommandInformation order = new CommandInformation("c-1", "shop", "orders", r -> {
        }, new ClientStreamIdentification("orders", "orders"), "PlaceOrder");
        CommandInformation payment = new CommandInformation("c-2", "shop", "payments", r -> {
        }, new ClientStreamIdentification("payments", "payments"), "Pay");
        EnterpriseCommandCache commandCache = mock(EnterpriseCommandCache.class);
        // The entry set holds both commands, so any filtering seen in the all-contexts result
        // comes from the controller.
        when(commandCache.entrySet()).thenReturn(List.of(Map.entry("c-1", order), Map.entry("c-2", payment)));
        // thenAnswer builds a new Stream per call because a Stream can be consumed only once.
        when(commandCache.getMessagesForContext("payments")).thenAnswer(invocation -> Stream.of(payment));
        // Returns the same single context for any admin flag and authentication.
        VisibleContexts visibleContexts = new VisibleContexts() {
            @Override
            public Set<String> visibleContexts(boolean includeAdmin, Authentication authentication) {
                return Set.of("orders");
            }
        };
        CommandsRestControllerV2 controller = new CommandsRestControllerV2(null, null, visibleContexts,
                                                                           mock(PlatformClientComponents.class),
                                                                           commandCache);
        // Puts at least 10 ms between creating the commands and querying with 0 as the second
        // argument.
        Thread.sleep(10);

        assertEquals(List.of("c-1"), controller.longRunning("_all_", 0, () -> "alice")
                                               .map(CommandsRestControllerV2.LongRunningCommand::getCommandId)
                                               .collectList().block());
        // The result is empty even though the cache answers for "payments", since that context is
        // not visible to the caller.
        assertEquals(List.of(), controller.longRunning("payments", 0, () -> "alice").collectList().block());
    }
}
