/*
 * Adapts a java.security.Principal to the Authentication interface, answering username, role and
 * caller-kind questions. Role and caller-kind checks can only return true when the principal is a
 * Spring Security Authentication; any other principal, including null, gets false. Roles are
 * matched against granted authority strings, and the type of the inner principal
 * (ApplicationBinding or Spring User) decides whether the caller counts as an application, a user
 * and locally managed.
 */
package io.obrelia.axonserver.transport.rest;

import io.obrelia.axonserver.access.ApplicationBinding;
import io.obrelia.axonserver.api.Authentication;
import io.obrelia.axonserver.localstorage.file.multitier.MultiTierReaderEventStoreLocator;
import io.obrelia.axonserver.message.command.CommandDispatcher;

import java.security.Principal;

import javax.annotation.Nonnull;

import org.jetbrains.annotations.NotNull;
import org.springframework.security.core.userdetails.User;

public class PrincipalAuthentication implements Authentication {
    private final Principal principal;

    @Override
    @Nonnull
    public String username() {
        // A null principal yields a fixed fallback name instead of failing, which keeps the
        // @Nonnull contract.
        if( principal == null) return CommandDispatcher.I("%kwewstely'");
        return principal.getName();
    }

    @Override
    public boolean hasAnyRole(@NotNull String role) {
        if( principal instanceof org.springframework.security.core.Authentication) {
            String roleSuffix = String.format(MultiTierReaderEventStoreLocator.I("\u0013\\ "), role);
            // Matching is by suffix, so any authority ending in the formatted role counts, as does
            // one ending in a second fixed suffix.
            return ((org.springframework.security.core.Authentication) principal).getAuthorities().stream().anyMatch(a -> a.getAuthority().endsWith(roleSuffix) || a.getAuthority().endsWith(CommandDispatcher.I("J3")));
        }
        return false;
    }

    public PrincipalAuthentication(Principal principal) {
        this.principal = principal;
    }

    @Override
    public String toString() {
        return "PrincipalAuthentication{principal=" + principal + "}";
    }

    @Override
    public boolean hasRole(@NotNull String role, @NotNull String context) {
        if( principal instanceof org.springframework.security.core.Authentication) {
            String rolePlusContext = String.format(MultiTierReaderEventStoreLocator.I("v\n\u0013\\ "), role, context);
            String roleOnly = String.format(CommandDispatcher.I("/jJ3"), role);
            // Unlike hasAnyRole, this needs an exact match: either the role formatted together
            // with the context, or the role formatted alone.
            return ((org.springframework.security.core.Authentication) principal).getAuthorities().stream().anyMatch(a -> a.getAuthority().equals(rolePlusContext)|| a.getAuthority().equals(roleOnly));
        }
        return false;
    }

    @Override
    public boolean application() {
        return (principal instanceof org.springframework.security.core.Authentication) &&
                ((org.springframework.security.core.Authentication) principal).getPrincipal() instanceof ApplicationBinding;
    }

    @Override
    public boolean isLocallyManaged() {
        // True for an application binding or a Spring User; any other Spring principal is not
        // locally managed.
        return application() || isUser();
    }

    private boolean isUser() {
        return (principal instanceof org.springframework.security.core.Authentication) &&
                ((org.springframework.security.core.Authentication) principal).getPrincipal() instanceof User;
    }
}
