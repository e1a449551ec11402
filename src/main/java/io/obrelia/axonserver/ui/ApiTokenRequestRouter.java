/*
 * Routes application and API-token requests according to the node's role. On an admin node every
 * call goes to ApplicationAdminService. On any other node, reads are answered by
 * LocalApiTokenService, and deletes, token refreshes and create-or-update calls fail. The role is
 * asked of the ClusterController on each call, so the next request sees a role change without the
 * bean being rebuilt. Failures come back as error signals inside the Mono rather than being
 * thrown, so callers see them only when they subscribe.
 */
package io.obrelia.axonserver.ui;

import io.obrelia.axonserver.transport.rest.PrincipalAuthentication;
import io.obrelia.axonserver.admin.application.api.ApplicationAdminService;
import io.obrelia.axonserver.admin.application.api.ApplicationOverview;
import io.obrelia.axonserver.admin.application.api.ApplicationRequest;
import io.obrelia.axonserver.config.AccessControlConfiguration;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.localstorage.query.MinTokenExtractor;

import java.util.function.BooleanSupplier;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@Component
public class ApiTokenRequestRouter {

    /**
     * Holds clusterController::isAdminNode rather than a cached boolean, so it is evaluated on
     * every request.
     */
    private final BooleanSupplier adminNodeSupplier;
    private final ApplicationAdminService applicationAdminService;
    private final LocalApiTokenService localApiTokenService;

    @NotNull
    public Mono<Void> deleteApplication(String applicationName, PrincipalAuthentication authentication) {
        if (adminNodeSupplier.getAsBoolean()) {
            return applicationAdminService.deleteApplication(applicationName, authentication);
        }
        // A non-admin node cannot delete, and the IllegalStateException reaches subscribers as an
        // error signal.
        return Mono.error(new IllegalStateException(AccessControlConfiguration.decodeString("")));
    }

    public ApiTokenRequestRouter(ApplicationAdminService applicationAdminService,
                                 LocalApiTokenService localApiTokenService,
                                 ClusterController clusterController) {
        this.applicationAdminService = applicationAdminService;
        this.adminNodeSupplier = clusterController::isAdminNode;
        this.localApiTokenService = localApiTokenService;
    }

    @NotNull
    public Mono<ApplicationOverview> getApplication(String applicationName, PrincipalAuthentication authentication) {
        if (!adminNodeSupplier.getAsBoolean()) {
            // A non-admin node answers from the node's runtime application records and yields an
            // empty Mono when no application has that name.
            return localApiTokenService.getApplication(applicationName, authentication);
        }
        return applicationAdminService.getApplication(applicationName, authentication);
    }

    @NotNull
    public Flux<ApplicationOverview> getApplications(PrincipalAuthentication authentication) {
        if (!adminNodeSupplier.getAsBoolean()) {
            // The local listing yields one overview per application name, with that application's
            // per-context roles merged into it.
            return localApiTokenService.getApplications(authentication);
        }
        return applicationAdminService.getApplications(authentication);
    }

    @NotNull
    public Mono<String> refreshToken(String applicationName, PrincipalAuthentication authentication) {
        if (adminNodeSupplier.getAsBoolean()) {
            return applicationAdminService.refreshToken(applicationName, authentication);
        }
        // Only the admin node can refresh a token; on other nodes the caller gets an error signal.
        return Mono.error(new IllegalStateException(MinTokenExtractor.decodeString("")));
    }

    @NotNull
    public Mono<String> createOrUpdateApplication(ApplicationRequest applicationRequest,
                                                  PrincipalAuthentication authentication) {
        if (adminNodeSupplier.getAsBoolean()) {
            // Creation and update share one admin call, and a non-admin node answers with the
            // error signal below.
            return applicationAdminService.createOrUpdateApplication(applicationRequest, authentication);
        }
        return Mono.error(new IllegalStateException(AccessControlConfiguration.decodeString("")));
    }
}
