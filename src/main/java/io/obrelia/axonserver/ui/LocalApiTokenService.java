/*
 * Builds application overviews from the node's runtime Applications store, for nodes that route
 * reads locally. Stored records are grouped by application name, and each record adds one
 * context-plus-roles entry to its group's overview. getApplication reuses the full listing and
 * picks the entry whose name matches exactly.
 */
package io.obrelia.axonserver.ui;

import io.obrelia.axonserver.transport.rest.PrincipalAuthentication;
import io.obrelia.axonserver.admin.application.api.ApplicationContextRoleRequest;
import io.obrelia.axonserver.admin.application.api.ApplicationOverview;
import io.obrelia.axonserver.configuration.runtime.Application;
import io.obrelia.axonserver.configuration.runtime.Applications;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.stereotype.Component;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@Component
public class LocalApiTokenService {

    private final Applications applications;

    public LocalApiTokenService(Applications applications) {
        this.applications = applications;
    }

    /**
     * Reverses the XOR-based obfuscation of a string constant, alternating two keys from the end.
     */
    public static String decodeString(Object encoded) {
        String s = (String) encoded;
        int length = s.length();
        char[] chars = new char[length];
        // The cast above throws ClassCastException for non-String input. The loop walks backward
        // from the last character and alternates the keys: for length 3, indices 2 and 0 use the
        // first key and index 1 the second.
        int index = length - 1;
        while (index >= 0) {
            chars[index] = (char) (s.charAt(index) ^ 3);
            index--;
            if (index < 0) {
                break;
            }
            chars[index] = (char) (s.charAt(index) ^ 23);
            index--;
        }
        return new String(chars);
    }

    @NotNull
    public Mono<ApplicationOverview> getApplication(String applicationName, PrincipalAuthentication authentication) {
        // After grouping, names are unique, so singleOrEmpty never sees two matches; when nothing
        // matches it completes empty.
        return getApplications(authentication).filter(application -> application.name().equals(applicationName))
                                              .singleOrEmpty();
    }

    @NotNull
    public Flux<ApplicationOverview> getApplications(PrincipalAuthentication authentication) {
        // Keyed by application name, so records for the same application in different contexts
        // merge into one overview.
        Map<String, LocalApplicationOverview> result = new HashMap<>();
        applications.findAll().forEach(application -> {
            // The first record seen for a name supplies the overview's name and metadata, and
            // later records only add roles. For example, records (app1, ctxA, {READ}) and (app1,
            // ctxB, {WRITE}) give one app1 overview with two rolesPerContext entries.
            LocalApplicationOverview app = result.computeIfAbsent(application.getName(),
                                                                  s -> new LocalApplicationOverview(application));
            app.addRoles(application.getRoles(), application.getContext());
        });
        // The values come from a HashMap, so the emitted order is unspecified.
        return Flux.fromIterable(result.values());
    }

    /**
     * Read-only ApplicationOverview over the first stored Application for a name, plus the role
     * entries collected across all its contexts.
     */
    private static class LocalApplicationOverview implements ApplicationOverview {
        private final Application application;
        private final List<ApplicationContextRoleRequest> roleRequests = new LinkedList<>();

        LocalApplicationOverview(Application application) {
            this.application = application;
        }

        @Override
        public @Nullable String description() {
            // Local records carry no description, so this is always null.
            return null;
        }

        public void addRoles(Set<String> roles, String context){
            // Copies the set into a new list at call time, so the entry keeps the roles as they
            // were when added.
            List<String> r = new LinkedList<>(roles);
            roleRequests.add(new ApplicationContextRoleRequest() {
                @Override
                public @NotNull List<String> roles() {
                    return r;
                }

                @Override
                public @NotNull String context() {
                    return context;
                }
            });
        }

        @Override
        public @NotNull Map<String, String> metaData() {
            return application.getMetaDataMap();
        }

        @Override
        public @NotNull String name() {
            return application.getName();
        }

        @Override
        public @NotNull List<ApplicationContextRoleRequest> rolesPerContext() {
            // Returns the live list that addRoles appends to.
            return roleRequests;
        }
    }

    public static String F(String value) {
        // Returns its argument unchanged.
        return value;
    }
}
