/*
 * Builds the Spring Security HTTP rules from the access control settings; configureHttpSecurity
 * returns the configured HttpSecurity so callers can add rules before securityFilterChain builds
 * it, and TokenFilter turns a token header into an authentication ahead of the form login filter.
 */
package io.obrelia.axonserver.rest;

import io.obrelia.axonserver.AxonServerAccessController;
import io.obrelia.axonserver.config.AccessControlConfiguration;
import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.exception.InvalidTokenException;
import io.obrelia.axonserver.grpc.GrpcMetadataKeys;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configurers.AbstractHttpConfigurer;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * The server's HTTP security rules. With access control off every request passes. With it on, a request carries an
 * access token (header ObreLia-Access-Token) or a login session from the /login form. Subclasses (OAuth2 login) add their rules on top of
 * {@link #configureHttpSecurity(HttpSecurity)}.
 */
public class WebSecurityConfigurer {

    private final AccessControlConfiguration accessControl;
    private final AxonServerAccessController accessController;

    public WebSecurityConfigurer(MessagingPlatformConfiguration conf, AxonServerAccessController accessController) {
        // May be null; every use below checks and treats null as access control off.
        this.accessControl = conf.getAccesscontrol();
        this.accessController = accessController;
    }

    public HttpSecurity configureHttpSecurity(HttpSecurity http) throws Exception {
        // CSRF protection is off for all requests, with or without access control.
        http.csrf(AbstractHttpConfigurer::disable);
        // Checked before the enabled check, so same-origin framing applies even with access
        // control off.
        if (accessControl != null && accessControl.isSameOrigin()) {
            http.headers(headers -> headers.frameOptions(frame -> frame.sameOrigin()));
        }
        if (accessControl == null || !accessControl.isEnabled()) {
            // No token filter and no login form are installed in this case.
            return http.authorizeHttpRequests(requests -> requests.anyRequest().permitAll());
        }
        // Placing the filter before UsernamePasswordAuthenticationFilter means a token request is
        // already authenticated when the later checks see it; the login page, error page, static
        // assets and health endpoints stay open, everything else needs an authenticated user.
        return http.addFilterBefore(new TokenFilter(), UsernamePasswordAuthenticationFilter.class)
                   .authorizeHttpRequests(requests -> requests
                           .requestMatchers("/login", "/error", "/css/**", "/img/**", "/js/**", "/favicon.ico",
                                            "/v2/health", "/actuator/health/**").permitAll()
                           .anyRequest().authenticated())
                   .formLogin(login -> login.loginPage("/login").permitAll())
                   .logout(logout -> logout.logoutSuccessUrl("/login"));
    }

    public SecurityFilterChain securityFilterChain(HttpSecurity http) throws Exception {
        return configureHttpSecurity(http).build();
    }

    /**
     * Authenticates a request that carries an access token, the same header a gRPC client sends.
     */
    private class TokenFilter extends OncePerRequestFilter {

        /**
         * The dispatch that writes a reactive (Mono, Flux) answer is authorized again, so it needs the token too.
         */
        @Override
        protected boolean shouldNotFilterAsyncDispatch() {
            return false;
        }

        @Override
        protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
                throws ServletException, IOException {
            // Without the header the request goes on unchanged and can still be authenticated by a
            // login session.
            String token = request.getHeader(GrpcMetadataKeys.TOKEN_METADATA_KEY.name());
            if (token != null) {
                try {
                    // The access controller's authentication goes into the security context, where
                    // the authorization rules read it.
                    SecurityContextHolder.getContext().setAuthentication(accessController.authenticate(token));
                } catch (InvalidTokenException e) {
                    // left unauthenticated: the request is refused
                }
            }
            // The chain always continues, token or not, so the authorization rules, not this
            // filter, decide on refusal.
            chain.doFilter(request, response);
        }
    }
}
