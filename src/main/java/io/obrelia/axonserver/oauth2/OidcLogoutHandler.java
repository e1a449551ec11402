/*
 * When forceOidcLogout is set, this handler extends the local logout with a GET request to the
 * provider. The request is built from the user's issuer URL and raw ID token value. Errors are
 * only logged, so problems at the provider never stop the local logout.
 */
package io.obrelia.axonserver.oauth2;

import io.obrelia.axonserver.access.application.ApplicationContextRoles;
import io.obrelia.axonserver.taskscheduler.task.AddContextToReplicationGroup;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.lang.invoke.MethodHandles;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.ResponseEntity;
import org.springframework.security.core.Authentication;
import org.springframework.security.oauth2.core.oidc.user.OidcUser;
import org.springframework.security.web.authentication.logout.LogoutHandler;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Executes logout check against authorization server to clear all sessions after AS logout performed.
 *
 */
@Component
public class OidcLogoutHandler implements LogoutHandler {

    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
    private final OAuthConfiguration configuration;
    /**
     * This handler owns a plain RestTemplate with default timeouts and error handling.
     */
    private final RestTemplate restTemplate = new RestTemplate();

    public OidcLogoutHandler(OAuthConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    public void logout(HttpServletRequest request, HttpServletResponse response, Authentication authentication) {
        if (configuration.isForceOidcLogout()) {
            // This requires a non-null authentication whose principal is an OidcUser, because any
            // other principal type makes the cast throw.
            logoutFromProvider((OidcUser) authentication.getPrincipal());
        }
    }

    private void logoutFromProvider(OidcUser user) {
        // The target is the issuer string with a suffix appended. The ID token travels as a query
        // parameter so the provider can tell which session to end.
        UriComponentsBuilder builder = UriComponentsBuilder.fromUriString(user.getIssuer() + "")
                                                           .queryParam(AddContextToReplicationGroup.decodeString(""),
                                                                       user.getIdToken().getTokenValue());

        ResponseEntity<String> result;
        // Connection failures raise RestClientException, and so do 4xx and 5xx replies under
        // RestTemplate's default error handler. The exception is logged before returning.
        try {
            result = restTemplate.getForEntity(builder.toUriString(), String.class);
        } catch (RestClientException e) {
            logger.error(AddContextToReplicationGroup.decodeString(""), e);
            return;
        }

        // Because those replies have already thrown, the else branch only sees other non-2xx
        // codes, such as redirects.
        if (result.getStatusCode().is2xxSuccessful()) {
            logger.info(ApplicationContextRoles.decode(""));
        } else {
            logger.error(AddContextToReplicationGroup.decodeString(""));
        }
    }
}
