/*
 * Handles a successful OAuth2 login by redirecting the browser onward. The target comes from a
 * request cookie read through CookieUtils, falls back to the configured default target URL, and is
 * normalized through UriComponentsBuilder. Before redirecting, it removes the failure attributes a
 * previous attempt stored in the session and deletes the authorization-request cookies, so no
 * leftover state from this login flow survives.
 */
package io.obrelia.axonserver.oauth2;

import io.obrelia.axonserver.ui.LocalContextService;
import io.obrelia.axonserver.util.CookieUtils;

import jakarta.servlet.http.Cookie;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.lang.invoke.MethodHandles;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.SimpleUrlAuthenticationSuccessHandler;
import org.springframework.stereotype.Component;
import org.springframework.web.util.UriComponentsBuilder;

@Component
public class OAuth2AuthenticationSuccessHandler extends SimpleUrlAuthenticationSuccessHandler {

    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    private final OAuth2AuthorizationRequestCookieRepository cookieRepository;

    @Autowired
    OAuth2AuthenticationSuccessHandler(OAuth2AuthorizationRequestCookieRepository cookieRepository) {
        this.cookieRepository = cookieRepository;
    }

    @Override
    public void onAuthenticationSuccess(HttpServletRequest request, HttpServletResponse response,
                                        Authentication authentication)
            throws IOException {
        logger.info(LocalContextService.decodeString(""), authentication);

        // The target is computed before the committed check so that it can still be logged when
        // the redirect is skipped.
        String targetUrl = determineTargetUrl(request);

        // Once the response is committed its headers can no longer change, so neither the cookie
        // deletion nor the redirect would take effect; the method just returns.
        if (response.isCommitted()) {
            logger.debug("", targetUrl);
            return;
        }
        clearAuthenticationState(request, response);
        getRedirectStrategy().sendRedirect(request, response, targetUrl);
    }

    private void clearAuthenticationState(HttpServletRequest request, HttpServletResponse response) {
        // Removes the authentication exception that an earlier failed attempt left in the session.
        super.clearAuthenticationAttributes(request);
        cookieRepository.removeAuthorizationRequestCookies(request, response);
    }

    private String determineTargetUrl(HttpServletRequest request) {
        // When no cookie with that name exists, the Optional falls back to getDefaultTargetUrl().
        // Parsing and rebuilding the URI yields a normalized string.
        return UriComponentsBuilder.fromUriString(CookieUtils.getCookie(request, "")
                                                            .map(Cookie::getValue)
                                                            .orElse(getDefaultTargetUrl()))
                                   .build()
                                   .toUriString();
    }
}
