/*
 * Spring Security authentication that cannot be changed after construction, built from a name, an
 * authenticated flag and role strings. The roles become granted authorities, and the principal is
 * an ApplicationPrincipal carrying the same name.
 */
package io.obrelia.axonserver.config;

import java.io.Serializable;
import java.util.Collection;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;

public class TokenAuthentication implements Authentication, Serializable {

    private final String name;
    private final boolean authenticated;
    private final Set<GrantedAuthority> roles;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Object getPrincipal() {
        // Each call builds a new principal object, so only its name, not its identity, is stable
        // between calls.
        return new ApplicationPrincipal(name);
    }

    @Override
    public void setAuthenticated(boolean b) {
        // authentication state is fixed at construction
    }

    @Override
    public Object getCredentials() {
        return null;
    }

    @Override
    public boolean isAuthenticated() {
        return authenticated;
    }

    @Override
    public Collection<? extends GrantedAuthority> getAuthorities() {
        return roles;
    }

    @Override
    public Object getDetails() {
        return null;
    }

    public TokenAuthentication(boolean authenticated, String name, Set<String> roles) {
        this.authenticated = authenticated;
        this.name = name;
        // Each role string becomes a lambda whose getAuthority returns it. The intersection cast
        // makes the lambda Serializable, so the whole object stays serializable. A null roles set
        // throws NullPointerException here.
        this.roles = roles.stream().map(s -> (GrantedAuthority & Serializable) () -> s).collect(Collectors.toSet());
    }

    public static class ApplicationPrincipal implements Serializable {
        private final String name;

        public ApplicationPrincipal(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            // String conversion of the principal yields just the name.
            return name;
        }
    }
}
