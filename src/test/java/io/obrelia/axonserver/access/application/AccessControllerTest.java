/*
 * Checks that AccessController.allowed grants an operation only when the application holds that
 * operation's role in the exact context passed in. A mocked database gives the one role the
 * operation needs, and the application's ContextRoles supply what it holds per context.
 */
package io.obrelia.axonserver.access.application;

import org.junit.jupiter.api.Test;

import java.util.Map;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

/**
 * An application's token passes an operation only with a role that the operation needs, in the context called.
 */
class AccessControllerTest {

    @Test
    void applicationNeedsTheOperationsRoleInTheContextCalled() {
        AccessControllerDB db = mock(AccessControllerDB.class);
        // The operation needs exactly one role, DISPATCH_COMMANDS, so the application's other
        // role, READ_EVENTS, can never satisfy it.
        when(db.rolesForOperation("io.obrelia.Commands/Dispatch")).thenReturn(Set.of("DISPATCH_COMMANDS"));
        // Only the database is given and the other four collaborators are null, so the test relies
        // on allowed using just the database and the authentication.
        AccessController accessController = new AccessController(db, null, null, null, null);
        ApplicationAuthentication application = new ApplicationAuthentication(new ApplicationContextRoles(
                "orders", Map.of(), Set.of(new ContextRole("default", "DISPATCH_COMMANDS"),
                                           new ContextRole("billing", "READ_EVENTS"))));

        assertTrue(accessController.allowed("io.obrelia.Commands/Dispatch", "default", application));
        // The application holds DISPATCH_COMMANDS only in default, and a role held in one context
        // does not carry over to billing.
        assertFalse(accessController.allowed("io.obrelia.Commands/Dispatch", "billing", application));
        // A null context matches none of the application's ContextRoles, so the call is refused
        // rather than treated as any context.
        assertFalse(accessController.allowed("io.obrelia.Commands/Dispatch", null, application));
    }
}
