/*
 * Builds the web security filter chain. It starts from the base rules inherited from
 * WebSecurityConfigurer, and only when both access control and OAuth are enabled it adds
 * OAuth2/OIDC login, an entry point for unauthenticated requests and an OIDC-aware logout. The
 * constructor stores the injected user services, handlers and request resolver and works out the
 * access-control flag once. securityFilterChain reads them when the framework asks for the chain.
 * If either flag is off, the chain is built from the parent rules alone.
 */
package io.obrelia.axonserver.rest;

import io.obrelia.axonserver.AxonServerAccessController;
import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.oauth2.OAuthConfiguration;
import io.obrelia.axonserver.oauth2.OAuth2AuthenticationFailureHandler;
import io.obrelia.axonserver.oauth2.OAuth2AuthenticationSuccessHandler;
import io.obrelia.axonserver.oauth2.OAuth2CustomUserService;
import io.obrelia.axonserver.oauth2.OAuth2ExceptionRedirectHandler;
import io.obrelia.axonserver.oauth2.OidcCustomUserService;
import io.obrelia.axonserver.oauth2.OidcLogoutHandler;
import io.obrelia.axonserver.logging.AuditLog;

import java.lang.invoke.MethodHandles;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configurers.ExceptionHandlingConfigurer;
import org.springframework.security.config.annotation.web.configurers.LogoutConfigurer;
import org.springframework.security.config.annotation.web.configurers.oauth2.client.OAuth2LoginConfigurer;
import org.springframework.security.oauth2.client.web.OAuth2AuthorizationRequestResolver;
import org.springframework.security.web.SecurityFilterChain;

/**
 * Web-security configuration for OAuth2 login.
 *
 */

public class OAuthWebSecurityConfigurer extends WebSecurityConfigurer {


    /**
     * Separate audit logger, so that accepting OAuth2 authentication is recorded in the audit
     * trail rather than only in diagnostic output.
     */
    private static final Logger auditLog = AuditLog.getLogger();
    /**
     * Named after the enclosing class, found through the lookup rather than a class literal.
     */
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    private final OAuth2CustomUserService oauth2CustomUserService;

    private final OAuth2AuthenticationSuccessHandler  oAuth2AuthenticationSuccessHandler;

    private final OAuth2AuthenticationFailureHandler oAuth2AuthenticationFailureHandler;
    private final OAuth2ExceptionRedirectHandler unauthorizedHandler;
    private final OAuth2AuthorizationRequestResolver requestResolver;
    /**
     * Fixed at construction, so later changes to the access-control settings do not change a chain
     * built afterwards by this instance.
     */
    private final boolean accessControlEnabled;
    private final OAuthConfiguration oauth;
    private final OidcCustomUserService oidcCustomUserService;
    private final OidcLogoutHandler oidcLogoutHandler;

    /**
     * Creates an instance of {@link OAuthWebSecurityConfigurer}.
     * @param oauth2CustomUserService the custom OAuth2 user service
     * @param oidcCustomUserService the custom OpenID Connect user service
     * @param oidcLogoutHandler the oidc logout handler
     * @param oAuth2AuthenticationSuccessHandler the oauth2 authentication success handler
     * @param oAuth2AuthenticationFailureHandler the oauth2 authentication failure handler
     * @param unauthorizedHandler the oauth2 authentication entry point
     * @param requestResolver the oauth2 authorization resolver
     * @param conf the axonserver configuration
     * @param oauth the oauth configuration
     * @param accessController the accessController to check user grants
     */
    public OAuthWebSecurityConfigurer(OAuth2CustomUserService oauth2CustomUserService,
                                      OidcCustomUserService oidcCustomUserService,
                                      OidcLogoutHandler oidcLogoutHandler,
                                      OAuth2AuthenticationSuccessHandler oAuth2AuthenticationSuccessHandler,
                                      OAuth2AuthenticationFailureHandler oAuth2AuthenticationFailureHandler,
                                      OAuth2ExceptionRedirectHandler unauthorizedHandler,
                                      OAuth2AuthorizationRequestResolver requestResolver,
                                      MessagingPlatformConfiguration conf,
                                      OAuthConfiguration oauth,
                                      AxonServerAccessController accessController){
        super(conf, accessController);
        this.oauth2CustomUserService = oauth2CustomUserService;
        this.oidcCustomUserService = oidcCustomUserService;
        this.oidcLogoutHandler = oidcLogoutHandler;
        this.oAuth2AuthenticationSuccessHandler = oAuth2AuthenticationSuccessHandler;
        this.oAuth2AuthenticationFailureHandler = oAuth2AuthenticationFailureHandler;
        this.unauthorizedHandler = unauthorizedHandler;
        this.requestResolver = requestResolver;
        // The null check treats a missing access-control section as disabled instead of throwing
        // when the section is absent.
        this.accessControlEnabled =conf.getAccesscontrol() != null
                && conf.getAccesscontrol().isEnabled();
        this.oauth = oauth;
        // oauth is dereferenced here, so it must not be null or the constructor fails.
        logger.debug("accessControlEnabled = {}, oauth.enabled = {}", accessControlEnabled, oauth.isEnabled());
    }

    @Override
    public SecurityFilterChain securityFilterChain(HttpSecurity http) throws Exception {
        logger.info("Starting with default configuration.");
        // The parent's base rules are applied first, and the OAuth settings below extend the
        // builder it returns rather than replacing those rules.
        HttpSecurity parentHttp =  super.configureHttpSecurity(http);
        // Both flags must be true. For example, with access control enabled but OAuth disabled,
        // this block is skipped and the chain holds only the parent rules.
        if( accessControlEnabled && oauth.isEnabled() ){
            auditLog.info("Axon Server is accepting OAuth2 authentication.");
            logger.info("Configuring for OAuth");
            parentHttp.oauth2Login(login ->
                        {
                            // Uses the /login page in place of the login page Spring would
                            // otherwise generate.
                            login.loginPage("/login")
                                 .userInfoEndpoint(endpoint -> {
                                     // The first service loads users from plain OAuth2 providers
                                     // and the second from OpenID Connect providers; Spring
                                     // Security chooses between them by whether the openid scope
                                     // was requested.
                                     endpoint.userService(oauth2CustomUserService)
                                             .oidcUserService(oidcCustomUserService);
                                 } )
                                 .authorizationEndpoint( endpoint -> {
                                     // The custom resolver shapes the authorization request that
                                     // is sent to the provider when login starts.
                                     endpoint.authorizationRequestResolver(requestResolver);
                                 } )
                                 .successHandler(oAuth2AuthenticationSuccessHandler)
                                 .failureHandler(oAuth2AuthenticationFailureHandler);
                            })
                    .exceptionHandling(handling -> {
                        // Unauthenticated requests to protected resources are passed to this
                        // handler instead of the default entry point.
                        handling.authenticationEntryPoint(unauthorizedHandler);
                    })
                    .logout(logout -> { logout.addLogoutHandler(oidcLogoutHandler)
                                              .clearAuthentication(true)
                                              .invalidateHttpSession(true);
                    });

        }
       // Builds the chain whether or not the OAuth block ran; the result is returned to the
       // framework as this configuration's filter chain.
       return parentHttp.build();
    }
}
