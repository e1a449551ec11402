/*
 * Supplies the external login entries shown for the authentication extension, based on the current
 * OAuthConfiguration. When OAuth is enabled, the configured mode picks one of the two predefined
 * ExternalLogin templates. That template is copied together with the configuration's auto-redirect
 * flag. When OAuth is disabled, the configuration is absent or the mode is unknown, the result is
 * empty.
 */
package io.obrelia.axonserver.enterprise.config;

import io.obrelia.axonserver.config.AuthenticationExtensionConfig;
import io.obrelia.axonserver.config.ExternalLogin;
import io.obrelia.axonserver.util.StringUtils;

import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * Provides the list of extension modules for authentication.
 */
public class OAuth2Providers implements AuthenticationExtensionConfig {
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /**
     * These are templates: each call copies their image, URL and name into a new ExternalLogin, so
     * the constants themselves never carry an auto-redirect setting.
     */
    public static final ExternalLogin GOOGLE = new ExternalLogin("fab fa-google",
                                                                 "/oauth2/authorization/google",
                                                                 "Google");
    public static final ExternalLogin OIDC = new ExternalLogin("fab fa-openid",
                                                               "/oauth2/authorization/oidcclient",
                                                               "OIDC");

    @Override
    public Collection<? extends ExternalLogin> externalLogins() {
        // Read on each call rather than cached; a null result is treated the same as OAuth being
        // disabled.
        OAuthConfiguration configuration = OAuthConfiguration.get();
        List<ExternalLogin> externalLoginList = new ArrayList<>();

        if( configuration != null &&configuration.isEnabled() ) {
            final ExternalLogin login;
            // An empty mode falls back to the GOOGLE entry, so enabling OAuth without a mode gives
            // exactly one GOOGLE-based login.
            if( StringUtils.isEmpty(configuration.getMode()) || configuration.isGoogleMode()) {
                login = GOOGLE;
            } else if( configuration.isOidcMode()) {
                login = OIDC;
            } else {
                logger.warn("Ignoring unknown OAuth2 mode '{}'", configuration.getMode());
                // An unknown mode yields no logins at all rather than a default, and is only
                // logged.
                return Collections.emptyList();
            }

            final boolean shouldAutoRedirect = configuration.isAutoRedirect();
            // A fresh instance is built because the auto-redirect flag comes from the
            // configuration, not from the shared constants.
            final ExternalLogin loginForIndex = new ExternalLogin(login.getImage(), login.getUrl(), login.getName(), shouldAutoRedirect);

            externalLoginList.add(loginForIndex);
            return externalLoginList;
        }

        return Collections.emptyList();
    }
}
