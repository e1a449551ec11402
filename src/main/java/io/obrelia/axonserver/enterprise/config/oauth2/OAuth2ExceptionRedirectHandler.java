/*
 * Turns authentication errors into browser redirects to the login page, with a query flag
 * describing the failure. The static determineUrlToUseForThisRequest chooses the path from the
 * exception type and is shared with the failure handler. When used as the entry point, commence
 * also turns a relative path into an absolute URL built from the current request's scheme, host,
 * port and context path.
 */
package io.obrelia.axonserver.enterprise.config.oauth2;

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
import org.springframework.security.web.PortResolver;
import org.springframework.security.web.PortResolverImpl;
import org.springframework.security.web.RedirectStrategy;
import org.springframework.security.web.util.RedirectUrlBuilder;
import org.springframework.security.web.util.UrlUtils;
import org.springframework.stereotype.Component;

@Component
public class OAuth2ExceptionRedirectHandler implements AuthenticationEntryPoint, Serializable {
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    public static final String PARAM_ERROR = "error";
    public static final String PARAM_NO_ACCOUNT = "no-account";
    /**
     * Transient, so these helpers are excluded when an instance is serialized.
     */
    private final transient PortResolver portResolver = new PortResolverImpl();
    private final transient RedirectStrategy redirectStrategy = new DefaultRedirectStrategy();

    @Override
    public void commence(HttpServletRequest request, HttpServletResponse response, AuthenticationException authException) throws IOException {
        logger.info("Authentication error: {} ({})", authException.getMessage(), request.getRequestURI());
        String redirectUrl = buildRedirectUrlToLoginPage(request, authException);
        redirectStrategy.sendRedirect(request, response, redirectUrl);
    }


    private String buildRedirectUrlToLoginPage(HttpServletRequest request, AuthenticationException authException) {
        String loginForm = determineUrlToUseForThisRequest(authException);
        if (UrlUtils.isAbsoluteUrl(loginForm)) {
            return loginForm;
        }
        int serverPort = this.portResolver.getServerPort(request);
        String scheme = request.getScheme();
        RedirectUrlBuilder urlBuilder = new RedirectUrlBuilder();

        urlBuilder.setScheme(scheme);
        urlBuilder.setServerName(request.getServerName());
        urlBuilder.setPort(serverPort);
        urlBuilder.setContextPath(request.getContextPath());
        urlBuilder.setPathInfo(loginForm);

        return urlBuilder.getUrl();
    }

    public static String determineUrlToUseForThisRequest(AuthenticationException authException) {
        // Insufficient authentication gets the plain login page with no flag.
        if (authException instanceof InsufficientAuthenticationException) {
            return "/login";

        }
        // Only an internal error whose cause is AccountLockedException, the form both user
        // services use for refused accounts, maps to the no-account flag.
        if( authException instanceof InternalAuthenticationServiceException && authException.getCause() instanceof AccountLockedException ) {
            return "/login" + "?" + PARAM_NO_ACCOUNT;
        }

        // Any other failure gets the generic error flag.
        return "/login" + "?" + PARAM_ERROR;
    }
}
