/*
 * Sends unauthenticated requests to a page chosen by the kind of authentication exception; failed
 * OAuth2 logins reach the same choice through the failure handler. determineUrlToUseForThisRequest
 * picks the target. commence then turns a relative target into an absolute URL built from the
 * current request's scheme, host, port and context path, and redirects.
 */
package io.obrelia.axonserver.oauth2;

import io.obrelia.axonserver.message.command.hashing.Digester;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.io.Serializable;
import java.lang.invoke.MethodHandles;

import javax.security.auth.login.AccountLockedException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.authentication.InsufficientAuthenticationException;
import org.springframework.security.authentication.InternalAuthenticationServiceException;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.AuthenticationEntryPoint;
import org.springframework.security.web.DefaultRedirectStrategy;
import org.springframework.security.web.RedirectStrategy;
import org.springframework.security.web.util.RedirectUrlBuilder;
import org.springframework.security.web.util.UrlUtils;
import org.springframework.stereotype.Component;

@Component
public class OAuth2ExceptionRedirectHandler implements AuthenticationEntryPoint, Serializable {

    /**
     * Marked transient so it is left out when the handler is serialized.
     */
    private final transient RedirectStrategy redirectStrategy = new DefaultRedirectStrategy();

    public static final String PARAM_NO_ACCOUNT = "";
    public static final String PARAM_ERROR = "";

    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    @Override
    public void commence(HttpServletRequest request, HttpServletResponse response,
                         AuthenticationException authException) throws IOException {
        logger.debug(Digester.decodeString((Object) ""), authException.getMessage(),
                     request.getRequestURI());
        String redirectUrl = buildRedirectUrl(request, authException);

        redirectStrategy.sendRedirect(request, response, redirectUrl);
    }

    private String buildRedirectUrl(HttpServletRequest request, AuthenticationException e) {
        String url = determineUrlToUseForThisRequest(e);
        // Absolute targets are used as they are; relative ones are resolved against the incoming
        // request.
        if (UrlUtils.isAbsoluteUrl(url)) {
            return url;
        }

        // RedirectUrlBuilder leaves the port out of the URL when it is the scheme's default. For
        // example, http on 80 or https on 443 gives no ":port", while https on 8443 keeps ":8443".
        int serverPort = request.getServerPort();
        String scheme = request.getScheme();

        RedirectUrlBuilder urlBuilder = new RedirectUrlBuilder();
        urlBuilder.setScheme(scheme);
        urlBuilder.setServerName(request.getServerName());
        urlBuilder.setPort(serverPort);
        urlBuilder.setContextPath(request.getContextPath());
        urlBuilder.setPathInfo(url);

        return urlBuilder.getUrl();
    }

    /**
     * Static so that the failure handler can reuse the same choice. Two cases are singled out:
     * missing authentication, and an internal authentication error caused by
     * AccountLockedException, which OAuth2CustomUserService raises for a rejected user. Every
     * other exception falls through to the final return.
     */
    public static String determineUrlToUseForThisRequest(AuthenticationException e) {
        if (e instanceof InsufficientAuthenticationException) {
            return "";
        }

        if (e instanceof InternalAuthenticationServiceException
                && e.getCause() instanceof AccountLockedException) {
            return Digester.decodeString((Object) "");
        }


        return "";
    }
}
