/*
 * Checks which contexts ContextRequestRouter reports to a caller, with every collaborator mocked.
 * Off the admin node, the answer comes from LocalContextService: the node's own contexts in which
 * the caller has a role. On the admin node, the flag and the caller go to the admin service, and
 * its Flux becomes the returned set.
 */
package io.obrelia.axonserver.ui;

import io.obrelia.axonserver.accesscontrol.VisibleContexts;
import io.obrelia.axonserver.admin.context.api.ContextAdminService;
import io.obrelia.axonserver.api.Authentication;
import io.obrelia.axonserver.configuration.runtime.Context;
import io.obrelia.axonserver.configuration.runtime.Contexts;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Set;

import reactor.core.publisher.Flux;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

/**
 * The contexts that the REST controllers show a caller ({@link VisibleContexts}): on the admin node those that the
 * admin service finds visible, elsewhere the node's own contexts in which the caller has a role.
 */
class ContextRequestRouterTest {

    /**
     * Unstubbed Mockito mocks return false, empty or null, so isAdminNode starts false and
     * hasAnyRole is false for any role not stubbed.
     */
    private final ContextAdminService contextAdminService = mock(ContextAdminService.class);
    private final Contexts contexts = mock(Contexts.class);
    private final ClusterController clusterController = mock(ClusterController.class);
    private final Authentication authentication = mock(Authentication.class);
    private final VisibleContexts visibleContexts = new ContextRequestRouter(contextAdminService,
                                                                             new LocalContextService(contexts),
                                                                             clusterController);

    @Test
    void visibleContextsComeFromTheAdminServiceOrTheNodesOwnContexts() {
        Context orders = mock(Context.class);
        when(orders.getName()).thenReturn("orders");
        Context billing = mock(Context.class);
        when(billing.getName()).thenReturn("billing");
        when(contexts.findAll()).thenReturn(List.of(orders, billing));
        when(authentication.username()).thenReturn("alice");
        // Of the two local contexts, only orders has a role stubbed for the caller, so billing is
        // left out.
        when(authentication.hasAnyRole("orders")).thenReturn(true);
        assertEquals(Set.of("orders"), visibleContexts.visibleContexts(false, authentication));

        // On the admin node the local contexts no longer count: the set is exactly what the admin
        // service emits, _admin included though it is not local here.
        when(clusterController.isAdminNode()).thenReturn(true);
        when(contextAdminService.getVisibleContexts(true, authentication))
                .thenReturn(Flux.just("orders", "_admin"));
        assertEquals(Set.of("orders", "_admin"), visibleContexts.visibleContexts(true, authentication));
    }
}
