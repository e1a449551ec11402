/*
 * Chooses on each call between the cluster-wide ContextAdminService and the node-local
 * LocalContextService, depending on whether ClusterController reports this node as admin. The
 * class also implements VisibleContexts, turning the reactive admin result into a plain Set. On
 * non-admin nodes reads fall back to local data, while context creation and update fail with an
 * error signal.
 */
package io.obrelia.axonserver.ui;

import io.obrelia.axonserver.transport.rest.PrincipalAuthentication;
import io.obrelia.axonserver.accesscontrol.VisibleContexts;
import io.obrelia.axonserver.api.Authentication;
import io.obrelia.axonserver.admin.context.api.ContextAdminService;
import io.obrelia.axonserver.admin.context.api.ContextOverview;
import io.obrelia.axonserver.admin.context.api.ReplicationGroupContext;
import io.obrelia.axonserver.admin.context.requestprocessor.DefaultContextPropertiesUpdate;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.replication.TransactionWithTokenUtils;
import io.obrelia.axonserver.rest.LicenseInfo;

import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@Component
public class ContextRequestRouter implements VisibleContexts {

    private final BooleanSupplier adminNodeSupplier;
    private final ContextAdminService contextAdminService;
    private final LocalContextService localContextService;

    public ContextRequestRouter(ContextAdminService contextAdminService,
                                LocalContextService localContextService,
                                ClusterController clusterController) {
        this.contextAdminService = contextAdminService;
        this.localContextService = localContextService;
        this.adminNodeSupplier = clusterController::isAdminNode;
    }

    @Override
    public Set<String> visibleContexts(boolean includeDefault, Authentication authentication) {
        if (adminNodeSupplier.getAsBoolean()) {
            // Collects the admin Flux into a Set and blocks the calling thread until it completes,
            // because the interface returns a plain Set. Reactor rejects block() on its
            // non-blocking threads, so callers must reach this from a thread that may block.
            return contextAdminService.getVisibleContexts(includeDefault, authentication)
                                      .collect(Collectors.toSet())
                                      .block();
        }
        // The local path applies the caller's role filter itself.
        return localContextService.visibleContexts(includeDefault, authentication);
    }

    public Mono<Void> createContext(ReplicationGroupContext context, PrincipalAuthentication authentication) {
        if (adminNodeSupplier.getAsBoolean()) {
            return contextAdminService.createContext(context, authentication);
        }
        // Only the admin node can create a context; on other nodes the failure goes to subscribers
        // and is not thrown.
        return Mono.error(new IllegalStateException(TransactionWithTokenUtils.decodeString("")));
    }

    public Flux<ContextOverview> getContexts(PrincipalAuthentication authentication) {
        if (adminNodeSupplier.getAsBoolean()) {
            return contextAdminService.getContexts(authentication);
        }
        // Local overviews report no pending change and a replication group with no members or
        // contexts.
        return localContextService.getContexts(authentication);
    }

    public Mono<Void> updateContext(DefaultContextPropertiesUpdate contextPropertiesUpdate,
                                    PrincipalAuthentication authentication) {
        if (adminNodeSupplier.getAsBoolean()) {
            return contextAdminService.updateContext(contextPropertiesUpdate, authentication);
        }
        // Updates are admin-only, the same as creation.
        return Mono.error(new IllegalStateException(LicenseInfo.decodeString("")));
    }
}
