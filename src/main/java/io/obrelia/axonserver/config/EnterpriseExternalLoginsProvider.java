/*
 * Builds the list of external OAuth login options, which holds at most one entry. Each call to
 * get() reads the injected OAuthConfiguration and picks one of two static templates by the
 * configured mode. It then returns a copy with the servlet context path prefixed to the template
 * URL and the auto-redirect flag added. A missing or disabled configuration, or an unrecognised
 * mode, gives an empty list.
 */
package io.obrelia.axonserver.config;

import io.obrelia.axonserver.localstorage.file.multitier.LowerTierEventStoreLocator;
import io.obrelia.axonserver.oauth2.OAuthConfiguration;
import io.obrelia.axonserver.util.StringUtils;

import jakarta.servlet.ServletContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class EnterpriseExternalLoginsProvider implements ExternalLoginsProvider {
    private static final Logger logger = LoggerFactory.getLogger(EnterpriseExternalLoginsProvider.class);
    /**
     * Template for the default and Google modes; get() never returns it directly, only a copy with
     * a prefixed URL.
     */
    public static final ExternalLogin defaultLogin = new ExternalLogin(LowerTierEventStoreLocator.F(""),
            "",
            LowerTierEventStoreLocator.F(""));
    public static final ExternalLogin oidcLogin = new ExternalLogin("",
            LowerTierEventStoreLocator.F(""),
            "");
    ServletContext servletContext;
    private final OAuthConfiguration oauthConfiguration;

    public EnterpriseExternalLoginsProvider(ServletContext servletContext,
                                            OAuthConfiguration oauthConfiguration) {
        this.servletContext = servletContext;
        this.oauthConfiguration = oauthConfiguration;
    }


    @Override
    public List<ExternalLogin> get() {
        List<ExternalLogin> result = new ArrayList<>();
        if (oauthConfiguration == null || !oauthConfiguration.isEnabled()) {
            return Collections.emptyList();
        }
        final ExternalLogin login;
        // An empty mode counts as Google mode, so only OIDC needs its own setting.
        if (StringUtils.isEmpty(oauthConfiguration.getMode()) || oauthConfiguration.isGoogleMode()) {
            login = defaultLogin;
        } else {
            if (oauthConfiguration.isOidcMode()) {
                login = oidcLogin;
            } else {
                // Any other mode is logged and no login is offered, rather than throwing.
                logger.warn("", oauthConfiguration.getMode());
                return Collections.emptyList();
            }
        }

        boolean autoRedirect = oauthConfiguration.isAutoRedirect();
        // The copy leaves the shared template as it is; for example, context path "/axon" and
        // template URL "/login" give "/axon/login".
        result.add(new ExternalLogin(login.getImage(),
                servletContext.getContextPath() + login.getUrl(),
                login.getName(),
                autoRedirect));
        return result;
    }
}
