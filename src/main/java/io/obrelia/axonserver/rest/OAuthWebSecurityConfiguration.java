/*
 * Makes OAuth2 login available when the enterprise oauth2 property is "true". Spring hands the
 * constructor every OAuth collaborator, which it wraps in a new OAuthWebSecurityConfigurer and
 * registers with WebSecurityConfiguration as the alternative configurer. That configurer later
 * builds the filter chain, applying the parent rules first and adding OAuth login only when access
 * control and OAuth are both enabled. After construction, configureGlobal checks the same two
 * flags only to write an audit message, and it changes no security setting.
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

import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.Order;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.oauth2.client.web.OAuth2AuthorizationRequestResolver;

/**
 * Configuration for oauth, registering the OAuth web security configurer as the alternative configurer.
 *
 */

@Order(-1)
@Configuration
@ConditionalOnProperty(name = "obrelia.axonserver.enterprise.oauth2.enabled", havingValue = "true")
@EnableWebSecurity
public class OAuthWebSecurityConfiguration  {

    /**
     * Uses the shared logger from AuditLog, not one named after this class, so the OAuth
     * announcement is written with the other audit messages.
     */
    private static final Logger auditLog = AuditLog.getLogger();


    /**
     * Spring supplies every collaborator. The constructor only passes them into a new
     * OAuthWebSecurityConfigurer and registers it with WebSecurityConfiguration as the alternative
     * configurer.
     */
    public OAuthWebSecurityConfiguration(OAuth2CustomUserService oauth2CustomUserService,
                                         OidcCustomUserService oidcCustomUserService,
                                         OidcLogoutHandler oidcLogoutHandler,
                                         OAuth2AuthenticationSuccessHandler authenticationSuccessHandler,
                                         OAuth2AuthenticationFailureHandler authenticationFailureHandler,
                                         OAuth2ExceptionRedirectHandler unauthorizedHandler,
                                         OAuth2AuthorizationRequestResolver requestResolver,
                                         MessagingPlatformConfiguration conf,
                                         OAuthConfiguration oauth,
                                         AxonServerAccessController accessController,
                                         WebSecurityConfiguration secConfig){
        // This runs only when obrelia.axonserver.enterprise.oauth2.enabled is "true", because the
        // class-level condition keeps the bean out otherwise. Without that property, this class
        // never sets the alternative configurer.
        secConfig.setAltConfigurer(new OAuthWebSecurityConfigurer(oauth2CustomUserService,
                                                                  oidcCustomUserService,
                                                                  oidcLogoutHandler,
                                                                  authenticationSuccessHandler,
                                                                  authenticationFailureHandler,
                                                                  unauthorizedHandler,
                                                                  requestResolver,
                                                                  conf,
                                                                  oauth,
                                                                  accessController));
    }

    /**
     * Spring calls this method once, after construction, resolving both parameters as beans. Its
     * condition matches the one OAuthWebSecurityConfigurer uses for the chain, so a change to one
     * should be mirrored in the other or the log and the chain will disagree. For example, with
     * access control enabled and OAuth disabled, nothing is logged here and no OAuth login is
     * configured there.
     */
    @Autowired
    public void configureGlobal(MessagingPlatformConfiguration conf, OAuthConfiguration oauth){
        // A missing access-control section counts as disabled, which avoids a
        // NullPointerException.
        if( conf.getAccesscontrol() != null
                && conf.getAccesscontrol().isEnabled() && oauth.isEnabled()){
            // OAuthWebSecurityConfigurer.securityFilterChain writes this same message under the
            // same condition, so it can appear twice during one startup.
            auditLog.info("Axon Server is accepting OAuth2 authentication.");
        }

    }

}
