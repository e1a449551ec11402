/*
 * Keeps the pending OAuth2 authorization request in a browser cookie, so it survives the round
 * trip to the provider and back. Saving serializes the request into one cookie. When the incoming
 * request has a redirect_uri parameter, saving also stores that value in a second cookie. Loading
 * deserializes the first cookie. Both cookies share the same short lifetime and are deleted
 * together, either when a null request is saved or through removeAuthorizationRequestCookies,
 * which the failure handler calls.
 */
package io.obrelia.axonserver.enterprise.config.oauth2;

import com.google.common.base.Strings;

import io.obrelia.axonserver.util.CookieUtils;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.lang.invoke.MethodHandles;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.oauth2.client.web.AuthorizationRequestRepository;
import org.springframework.security.oauth2.core.endpoint.OAuth2AuthorizationRequest;
import org.springframework.stereotype.Component;

@Component
public class OAuth2AuthorizationRequestCookieRepository implements AuthorizationRequestRepository<OAuth2AuthorizationRequest> {
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    public static final String OAUTH2_AUTHORIZATION_REQUEST_COOKIE_NAME = "oauth2_auth_request";
    public static final String REDIRECT_URI_PARAM_COOKIE_NAME = "redirect_uri";

    /**
     * Lifetime in seconds for both cookies, so a login round trip must finish within three minutes
     * or the stored request is gone.
     */
    private static final int cookieExpireSeconds = 180;

    @Override
    public OAuth2AuthorizationRequest loadAuthorizationRequest(HttpServletRequest request) {
        logger.debug("Load request for '{}'", request.getPathTranslated());
        // Returns null when the cookie is absent; otherwise the cookie value is deserialized back
        // into the request object.
        return CookieUtils.getCookie(request, OAUTH2_AUTHORIZATION_REQUEST_COOKIE_NAME)
                .map(cookie -> CookieUtils.deserialize(cookie, OAuth2AuthorizationRequest.class))
                .orElse(null);
    }

    @Override
    public void saveAuthorizationRequest(OAuth2AuthorizationRequest authorizationRequest, HttpServletRequest request, HttpServletResponse response) {
        // A null request means the stored state should be forgotten, so both cookies are deleted
        // instead of written.
        if (authorizationRequest == null) {
            logger.debug("Deleting cookies.");
            CookieUtils.deleteCookie(request, response, OAUTH2_AUTHORIZATION_REQUEST_COOKIE_NAME);
            CookieUtils.deleteCookie(request, response, REDIRECT_URI_PARAM_COOKIE_NAME);
            return;
        }

        logger.debug("Saving request for '{}'", request.getPathTranslated());
        CookieUtils.addCookie(response, OAUTH2_AUTHORIZATION_REQUEST_COOKIE_NAME, CookieUtils.serialize(authorizationRequest), cookieExpireSeconds);
        // The redirect target is read from the current request's parameter of the same name as the
        // cookie; an empty or absent value adds no redirect cookie.
        String redirectUriAfterLogin = request.getParameter(REDIRECT_URI_PARAM_COOKIE_NAME);
        if (!Strings.isNullOrEmpty(redirectUriAfterLogin)) {
            CookieUtils.addCookie(response, REDIRECT_URI_PARAM_COOKIE_NAME, redirectUriAfterLogin, cookieExpireSeconds);
        }
    }

    @Override
    public OAuth2AuthorizationRequest removeAuthorizationRequest(HttpServletRequest request, HttpServletResponse response) {
        logger.debug("Remove request (but actually loading it?) for '{}'", request.getPathTranslated());
        // Delegates to loadAuthorizationRequest, so the cookies stay in place after this call;
        // they are cleared only by removeAuthorizationRequestCookies or by saving a null request.
        return this.loadAuthorizationRequest(request);
    }

    /**
     * Deletes both cookies unconditionally, whether or not they were set.
     */
    public void removeAuthorizationRequestCookies(HttpServletRequest request, HttpServletResponse response) {
        logger.debug("Remove auth cookies.");
        CookieUtils.deleteCookie(request, response, OAUTH2_AUTHORIZATION_REQUEST_COOKIE_NAME);
        CookieUtils.deleteCookie(request, response, REDIRECT_URI_PARAM_COOKIE_NAME);

    }
}
