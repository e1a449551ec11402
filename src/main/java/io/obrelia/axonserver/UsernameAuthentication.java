/*
 * Represents a forwarded caller by username alone: every role and kind check answers false.
 */
package io.obrelia.axonserver;

import io.obrelia.axonserver.api.Authentication;

/**
 * The authentication of a request that was authorized on the node where it came in, and that reaches this node
 * with only the name of its user (for the audit trail). It has no roles.
 */
public class UsernameAuthentication implements Authentication {

    private final String username;

    public UsernameAuthentication(String username) {
        this.username = username;
    }

    @Override
    public String username() {
        return username;
    }

    @Override
    public boolean hasRole(String context, String role) {
        // Without roles, any check that needs a role fails for this caller.
        return false;
    }

    @Override
    public boolean isLocallyManaged() {
        return false;
    }

    @Override
    public boolean application() {
        return false;
    }

    @Override
    public boolean hasAnyRole(String role) {
        return false;
    }
}
