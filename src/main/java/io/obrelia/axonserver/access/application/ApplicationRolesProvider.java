/*
 * Turns a plaintext token into the application name, metadata and set of context-role pairs it
 * grants. A prefix from the token narrows the candidates, and the Hasher then checks the token
 * against each candidate's stored hash. On an admin node admin applications are read, each with
 * roles per context; on other nodes runtime applications are read, each with a single context.
 */
package io.obrelia.axonserver.access.application;

import io.obrelia.axonserver.configuration.admin.AdminApplication;
import io.obrelia.axonserver.configuration.admin.AdminApplications;
import io.obrelia.axonserver.configuration.runtime.Application;
import io.obrelia.axonserver.configuration.runtime.Applications;
import io.obrelia.axonserver.enterprise.cluster.CurrentNodeProvider;
import io.obrelia.axonserver.exception.InvalidTokenException;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

@Component
public class ApplicationRolesProvider {
    private final Hasher hasher;
    private final AdminApplications adminApplications;
    private final Applications applications;
    private final CurrentNodeProvider currentNodeProvider;

    public ApplicationRolesProvider(CurrentNodeProvider currentNodeProvider,
                                    AdminApplications adminApplications,
                                    Applications applications,
                                    Hasher hasher) {
        this.currentNodeProvider = currentNodeProvider;
        this.adminApplications = adminApplications;
        this.applications = applications;
        this.hasher = hasher;
    }

    public ApplicationContextRoles rolesForToken(String token) {
        // The prefix only narrows the search; several applications can share it, so the hash check
        // decides.
        String tokenPrefix = AdminApplicationController.tokenPrefix(token);

        if (currentNodeProvider.isAdmin()) {
            List<AdminApplication> originalApps = adminApplications.findAllByTokenPrefix(tokenPrefix).stream().filter(aa -> hasher.checkpw(token, aa.getHashedToken()))
                    .collect(Collectors.toList());
            // Failing here also keeps the later get(0) from running on an empty list.
            if (originalApps.isEmpty()) {
                throw new InvalidTokenException();
            }

            // Roles from every application whose hash matched are merged into one set.
            Set<ContextRole> contextRoles = originalApps.stream().flatMap(aa ->
                    aa.getContexts().stream()
                    .flatMap(context ->
                            context.getRoles().stream()
                                    .map(role -> new ContextRole(context.getContext(), role)))).collect(Collectors.toSet());

            // Name and metadata come from the first match alone, even when several applications
            // match.
            return new ApplicationContextRoles(originalApps.get(0).getName(), originalApps.get(0).getMetaDataMap(),contextRoles);
        } else {
            List<Application> originalApps = applications.findAllByTokenPrefix(tokenPrefix).stream().filter(app -> hasher.checkpw(token, app.getHashedToken()))
                    .collect(Collectors.toList());
            if (originalApps.isEmpty()) {
                throw new InvalidTokenException();
            }

            // Every role of a runtime application is paired with that application's one context.
            Set<ContextRole> contextRoles = originalApps.stream().flatMap(app ->
                    app
                            .getRoles()
                            .stream()
                            .map(role -> new ContextRole(app.getContext(), role))).collect(Collectors.toSet());

            return new ApplicationContextRoles(originalApps.get(0).getName(), originalApps.get(0).getMetaDataMap(),contextRoles);
        }
    }
}
