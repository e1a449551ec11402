/*
 * Adapts an ApplicationContextRoles to Spring Security's Authentication, so that AccessController
 * can check token callers through their granted authorities. Each role becomes an
 * AxonServerGrantedAuthority. The metadata map serves as the details, and the application name
 * serves as both the principal and the name. The object always reports itself as authenticated.
 */
package io.obrelia.axonserver.access.application;

import io.obrelia.axonserver.KeepNames;
import io.obrelia.axonserver.access.ApplicationBinding;

import java.util.Collection;
import java.util.stream.Collectors;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;

@KeepNames
public class ApplicationAuthentication implements Authentication {

    private final ApplicationContextRoles application;

    public ApplicationAuthentication(ApplicationContextRoles application) {
        this.application = application;
    }

    @Override
    public Collection<? extends GrantedAuthority> getAuthorities() {
        // Each call builds a new set of new authority objects, one per role, carrying that role's
        // context and role name.
        return application.getRoles()
                          .stream()
                          .map(role -> new AxonServerGrantedAuthority(role.getContext(),
                                                                      role.getRole()))
                          .collect(Collectors.toSet());
    }

    @Override
    public Object getCredentials() {
        return null;
    }

    @Override
    public Object getDetails() {
        return application.getMetaDataMap();
    }

    @Override
    public Object getPrincipal() {
        // A new ApplicationBinding wrapping the application name is created on each call.
        return new ApplicationBinding(application.getName());
    }

    @Override
    public boolean isAuthenticated() {
        return true;
    }

    @Override
    public void setAuthenticated(boolean b) {

    }

    @Override
    public String getName() {
        return application.getName();
    }

    @KeepNames
    public static class AxonServerGrantedAuthority implements GrantedAuthority {

        private final String context;
        private final String role;

        public AxonServerGrantedAuthority(String context, String role) {
            this.context = context;
            this.role = role;
        }

        public String context() {
            return context;
        }

        public String role() {
            return role;
        }

        @Override
        public String getAuthority() {
            // For role "READ" and context "default" this gives "READ@default". AccessController
            // checks the class first, so it reads these fields directly and does not parse this
            // string.
            return role + "@" + context;
        }
    }
}
