/*
 * Reactive contract for managing applications: each call takes the caller's Authentication and
 * returns a Flux for the list of applications or a Mono for one result, so work and errors reach
 * the caller through the publisher rather than as a return value.
 */
package io.obrelia.axonserver.admin.application.api;

import io.obrelia.axonserver.api.Authentication;

import jakarta.annotation.Nonnull;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * Lists, creates or updates and deletes applications, refreshes their tokens and gives the applications connected to
 * a context, on behalf of the authenticated caller.
 */
public interface ApplicationAdminService {

    @Nonnull
    Flux<ApplicationOverview> getApplications(@Nonnull Authentication authentication);

    @Nonnull
    Mono<ApplicationOverview> getApplication(@Nonnull String applicationName, @Nonnull Authentication authentication);

    @Nonnull
    Mono<String> createOrUpdateApplication(@Nonnull ApplicationRequest application,
                                           @Nonnull Authentication authentication);

    @Nonnull
    Mono<String> refreshToken(@Nonnull String applicationName, @Nonnull Authentication authentication);

    /**
     * Completes empty on success; a failure arrives as an error signal.
     */
    @Nonnull
    Mono<Void> deleteApplication(@Nonnull String applicationName, @Nonnull Authentication authentication);

    @Nonnull
    Mono<ConnectedApplicationOverview> getConnectedApplicationsByContext(@Nonnull String contextName,
                                                                         @Nonnull Authentication authentication);
}
