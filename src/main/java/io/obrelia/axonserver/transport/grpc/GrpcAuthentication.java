/*
 * Wraps a Spring Security authentication, read once at construction, as this server's
 * Authentication, answering role checks by comparing its authority strings with patterns built
 * from the role and context. The username comes from the wrapped object, and both boolean flags
 * always report true.
 */
package io.obrelia.axonserver.transport.grpc;

import io.obrelia.axonserver.api.Authentication;
import io.obrelia.axonserver.diagnostics.DiagnosticsService;
import io.obrelia.axonserver.transport.rest.v2.ApplicationRestControllerV2;

import jakarta.annotation.Nonnull;

import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class GrpcAuthentication implements Authentication {

    private final org.springframework.security.core.Authentication authentication;

    public GrpcAuthentication(Supplier<org.springframework.security.core.Authentication> authentication) {
        // The supplier is called only here, so any later change to what it returns is not seen by
        // this instance.
        this.authentication = authentication.get();
    }

    @Override
    public boolean hasRole(@NotNull String role, @NotNull String context) {
        String roleForContext = String.format(DiagnosticsService.g(""), role, context);
        String role2 = String.format(ApplicationRestControllerV2.g(""), role, context);

        // An authority grants the role only if it equals either formatted string exactly.
        return authentication.getAuthorities().stream()
                             .anyMatch(authority -> authority.getAuthority().equals(roleForContext)
                                     || authority.getAuthority().equals(role2));
    }

    @Override
    public boolean hasAnyRole(@NotNull String role) {
        String roleForAnyContext = String.format(DiagnosticsService.g(""), role);
        // Uses suffix matching rather than the exact equality used by hasRole.
        return authentication.getAuthorities().stream()
                             .anyMatch(authority -> authority.getAuthority().endsWith(roleForAnyContext)
                                     || authority.getAuthority().endsWith(ApplicationRestControllerV2.g("")));
    }

    @Override
    public boolean isLocallyManaged() {
        // Constant, whatever the wrapped authentication holds.
        return true;
    }

    @Override
    @Nonnull
    public String username() {
        return authentication.getName();
    }

    @Override
    public boolean application() {
        return true;
    }
}
