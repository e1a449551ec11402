/*
 * Builds outgoing OAuth2 authorization requests, and is registered only when the enterprise OAuth2
 * property is "true". Both resolve methods delegate to Spring's
 * DefaultOAuth2AuthorizationRequestResolver, which is built with the configured authorization base
 * URI. They then merge the extra parameters from OAuthConfiguration into the request's additional
 * parameters. A null from the delegate, meaning the request does not start an authorization, is
 * passed through unchanged.
 */
package io.obrelia.axonserver.oauth2;

import io.obrelia.axonserver.rest.LicenseInfo;
import io.obrelia.axonserver.ui.LocalUserService;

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
    /**
     * Built once in the constructor from the configured authorization URI, the path prefix whose
     * requests start a login.
     */
    private final OAuth2AuthorizationRequestResolver delegate;

    private final OAuthConfiguration configuration;

    public OAuth2CustomRequestResolver(OAuthConfiguration oAuthConfiguration,
                                       ClientRegistrationRepository clientRegistrationRepository) {
        this.configuration = oAuthConfiguration;
        this.delegate = new DefaultOAuth2AuthorizationRequestResolver(clientRegistrationRepository,
                                                                      oAuthConfiguration.getAuthorizationUri());
    }

    @Override
    public OAuth2AuthorizationRequest resolve(HttpServletRequest request) {
        logger.debug(LocalUserService.decodeString(""));
        OAuth2AuthorizationRequest authorizationRequest;
        // The assignment inside the condition keeps the delegate's result and enriches it only
        // when it is non-null.
        if ((authorizationRequest = delegate.resolve(request)) != null) {
            authorizationRequest = addRequestParams(authorizationRequest);
        }
        return authorizationRequest;
    }

    @Override
    public OAuth2AuthorizationRequest resolve(HttpServletRequest request, String clientRegistrationId) {
        // Without a registration id the delegate cannot pick a client, so null is returned without
        // calling it.
        if (clientRegistrationId == null) {
            return null;
        }

        logger.debug(LicenseInfo.decodeString(""), clientRegistrationId);
        OAuth2AuthorizationRequest authorizationRequest;
        if ((authorizationRequest = delegate.resolve(request, clientRegistrationId)) != null) {
            authorizationRequest = addRequestParams(authorizationRequest);
        }
        return authorizationRequest;
    }

    /**
     * Copies the parameters into a fresh map and rebuilds the request through the builder, since
     * OAuth2AuthorizationRequest cannot be changed in place.
     */
    private OAuth2AuthorizationRequest addRequestParams(OAuth2AuthorizationRequest authorizationRequest) {
        Map<String, Object> params = new HashMap<>();
        params.putAll(authorizationRequest.getAdditionalParameters());
        // Configured parameters are added last, so on a duplicate key they win. For example,
        // delegate {prompt=login} plus configured {prompt=consent} yields prompt=consent.
        params.putAll(configuration.getRequestParams());
        // When both maps are empty, the original request is returned and no copy is built.
        if (!params.isEmpty()) {
            logger.debug(LocalUserService.decodeString(""),
                         authorizationRequest.getAuthorizationRequestUri(),
                         params);

            return OAuth2AuthorizationRequest.from(authorizationRequest)
                                             .additionalParameters(params)
                                             .build();
        }
        return authorizationRequest;
    }
}
