/*
 * Keeps the in-flight OAuth2 authorization request in the browser instead of the HTTP session.
 * When a login starts, the request is serialized into a cookie that lives 180 seconds. An optional
 * redirect_uri request parameter is kept in a second cookie with the same lifetime. On the
 * callback the request is read back and deserialized from the first cookie, and the success and
 * failure handlers call removeAuthorizationRequestCookies to delete both cookies once the flow
 * ends.
 */
package io.obrelia.axonserver.oauth2;

import com.google.common.base.Strings;

import io.obrelia.axonserver.admin.application.api.QueryInfo;
import io.obrelia.axonserver.localstorage.SerializedTransactionWithToken;
import io.obrelia.axonserver.util.CookieUtils;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.lang.invoke.MethodHandles;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.oauth2.client.web.AuthorizationRequestRepository;
import org.springframework.security.oauth2.core.endpoint.OAuth2AuthorizationRequest;
import org.springframework.stereotype.Component;

/**
 * Authorization request repository that persists the state in a cookie.
 */
@Component
public class OAuth2AuthorizationRequestCookieRepository
        implements AuthorizationRequestRepository<OAuth2AuthorizationRequest> {

    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
    /**
     * Both constants are used as cookie names; REDIRECT_URI_PARAM also names the query parameter
     * read when a login starts.
     */
    public static final String AUTH_REQUEST_COOKIE_NAME = "oauth2_auth_request";
    public static final String REDIRECT_URI_PARAM = "redirect_uri";
    /**
     * In seconds; this bounds how long a user may stay at the identity provider before the saved
     * request expires.
     */
    private static final int COOKIE_MAX_AGE = 180;

    @Override
    public OAuth2AuthorizationRequest loadAuthorizationRequest(HttpServletRequest request) {
        logger.debug(SerializedTransactionWithToken.decodeString(""), request.getPathTranslated());
        // Returns null when the cookie is absent, which tells Spring Security that no
        // authorization request is pending.
        return CookieUtils.getCookie(request, AUTH_REQUEST_COOKIE_NAME)
                          .map(cookie -> CookieUtils
                                  .deserialize(cookie, OAuth2AuthorizationRequest.class))
                          .orElse(null);
    }

    @Override
    public void saveAuthorizationRequest(
            OAuth2AuthorizationRequest authorizationRequest,
            HttpServletRequest request,
            HttpServletResponse response) {
        // Saving null acts as a clear: both cookies are deleted so no stale state remains.
        if (authorizationRequest == null) {
            logger.debug(QueryInfo.decodeString(""));
            CookieUtils.deleteCookie(request, response, AUTH_REQUEST_COOKIE_NAME);
            CookieUtils.deleteCookie(request, response, REDIRECT_URI_PARAM);
            return;
        }

        logger.debug(SerializedTransactionWithToken.decodeString(""), request.getPathTranslated());

        CookieUtils.addCookie(response, AUTH_REQUEST_COOKIE_NAME, CookieUtils.serialize(authorizationRequest),
                              COOKIE_MAX_AGE);

        // Only a non-empty parameter is stored; a missing or empty one leaves any earlier redirect
        // cookie in place.
        String redirectUriAfterLogin = request.getParameter(REDIRECT_URI_PARAM);
        if (!Strings.isNullOrEmpty(redirectUriAfterLogin)) {
            CookieUtils.addCookie(response, REDIRECT_URI_PARAM, redirectUriAfterLogin, COOKIE_MAX_AGE);
        }
    }

    public void removeAuthorizationRequestCookies(HttpServletRequest request, HttpServletResponse response) {
        logger.debug(SerializedTransactionWithToken.decodeString(""));
        CookieUtils.deleteCookie(request, response, AUTH_REQUEST_COOKIE_NAME);
        CookieUtils.deleteCookie(request, response, REDIRECT_URI_PARAM);
    }

    @Override
    public OAuth2AuthorizationRequest removeAuthorizationRequest(HttpServletRequest request,
                                                                 HttpServletResponse response) {
        logger.debug(QueryInfo.decodeString(""), request.getPathTranslated());
        // Returns the request read from the cookie. Both cookies are deleted separately, through
        // removeAuthorizationRequestCookies in the success or failure handler.
        return this.loadAuthorizationRequest(request);
    }
}
