/*
 * Builds OAuth2 authorization requests by delegating to Spring's default resolver, then merging
 * configured extra parameters into each request it produces. Both resolve variants share the same
 * customisation step, and a null from the default resolver passes through unchanged. The bean is
 * created only when the enterprise OAuth2 enabled property is true.
 */
package io.obrelia.axonserver.enterprise.config.oauth2;

import io.obrelia.axonserver.enterprise.config.OAuthConfiguration;

import jakarta.servlet.http.HttpServletRequest;

import java.lang.invoke.MethodHandles;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.security.oauth2.client.registration.ClientRegistrationRepository;
import org.springframework.security.oauth2.client.web.DefaultOAuth2AuthorizationRequestResolver;
import org.springframework.security.oauth2.client.web.OAuth2AuthorizationRequestResolver;
import org.springframework.security.oauth2.core.endpoint.OAuth2AuthorizationRequest;
import org.springframework.stereotype.Component;

@Component
@ConditionalOnProperty(name = "obrelia.axonserver.enterprise.oauth2.enabled", havingValue = "true")
public class OAuth2CustomRequestResolver implements OAuth2AuthorizationRequestResolver {
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    private final OAuthConfiguration oauth;
    private final OAuth2AuthorizationRequestResolver defaultResolver;

    public OAuth2CustomRequestResolver(OAuthConfiguration oauth,
                                       ClientRegistrationRepository repo) {
        this.oauth = oauth;
        // The default resolver matches incoming paths against the configured authorization URI as
        // its base and looks up client registrations in repo.
        defaultResolver = new DefaultOAuth2AuthorizationRequestResolver(repo, oauth.getAuthorizationUri());

    }

    @Override
    public OAuth2AuthorizationRequest resolve(HttpServletRequest request) {
        logger.debug("Resolving request without a clientRegistrationId");
        // A null result means the request did not target the authorization endpoint, so no
        // customisation is attempted.
        OAuth2AuthorizationRequest req = defaultResolver.resolve(request);
        if (req != null) {
            req = customizeAuthorizationRequest(req);
        }
        return req;
    }

    @Override
    public OAuth2AuthorizationRequest resolve(HttpServletRequest request, String clientRegistrationId) {
        // Without a registration id there is nothing to resolve, so null is returned before the
        // default resolver is consulted.
        if (clientRegistrationId == null) {
            return null;
        }
        logger.debug("Resolving request with clientRegistrationId '{}'", clientRegistrationId);

        OAuth2AuthorizationRequest req = defaultResolver.resolve(request, clientRegistrationId);
        if (req != null) {
            req = customizeAuthorizationRequest(req);
        }
        return req;
    }

    /**
     * Returns a copy of the request whose additional parameters merge the request's own with the
     * configured ones.
     */
    private OAuth2AuthorizationRequest customizeAuthorizationRequest(OAuth2AuthorizationRequest request) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.putAll(request.getAdditionalParameters());
        // Added second, so a configured parameter overrides one of the same name; for example, an
        // existing prompt=login plus a configured prompt=consent gives prompt=consent.
        requestParams.putAll(oauth.getRequestParams());

        // When both sources are empty, the original request is returned as is instead of being
        // rebuilt.
        if (!requestParams.isEmpty()) {
            logger.debug("Customizing OAuth2 authorization request '{}' with: {}", request.getAuthorizationRequestUri(), requestParams);
            return OAuth2AuthorizationRequest
                    .from(request)
                    .additionalParameters(requestParams)
                    .build();
        }

        return request;
    }
}
