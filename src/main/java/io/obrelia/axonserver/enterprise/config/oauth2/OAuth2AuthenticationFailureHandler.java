/*
 * Handles a failed OAuth2 login in three steps: it logs the reason, clears the cookies holding the
 * pending authorization request and redirect target, and redirects the browser to the login page.
 * The target URL comes from OAuth2ExceptionRedirectHandler, so failures here and errors handled
 * there map to the same login query flags.
 */
package io.obrelia.axonserver.enterprise.config.oauth2;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.lang.invoke.MethodHandles;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.SimpleUrlAuthenticationFailureHandler;
import org.springframework.stereotype.Component;

@Component
public class OAuth2AuthenticationFailureHandler extends SimpleUrlAuthenticationFailureHandler
{
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    final OAuth2AuthorizationRequestCookieRepository authRequestRepository;

    public OAuth2AuthenticationFailureHandler(OAuth2AuthorizationRequestCookieRepository authRequestRepository) {
        this.authRequestRepository = authRequestRepository;
    }

    @Override
    public void onAuthenticationFailure(HttpServletRequest request,
                                        HttpServletResponse response,
                                        AuthenticationException exception) throws IOException {
        logger.info("Authentication failed: {}", exception.getMessage());
        // Cookies are cleared before redirecting, so the next login attempt starts without the
        // failed request's stored state.
        authRequestRepository.removeAuthorizationRequestCookies(request, response);

        // The exception type decides between /login, /login?no-account and /login?error, and the
        // inherited redirect strategy sends it.
        getRedirectStrategy().sendRedirect(request, response, OAuth2ExceptionRedirectHandler.determineUrlToUseForThisRequest(exception));
    }
}
