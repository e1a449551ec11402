/*
 * Round-trips an OAuth2 authorization request through a cookie value with CookieUtils and checks
 * that reading a value back as a different class than was written is rejected.
 */
package io.obrelia.axonserver.util;

import jakarta.servlet.http.Cookie;

import java.io.File;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.springframework.security.oauth2.core.endpoint.OAuth2AuthorizationRequest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class CookieUtilsTest {

    @Test
    void readsBackTheAuthorizationRequestItWroteButRefusesAnotherClass() {
        // The extra parameters and attributes put nested maps into the round trip, not only plain
        // fields.
        OAuth2AuthorizationRequest request = OAuth2AuthorizationRequest.authorizationCode()
                                                                       .authorizationUri("http://localhost/authorize")
                                                                       .clientId("console")
                                                                       .redirectUri("http://localhost/login")
                                                                       .scopes(Set.of("openid"))
                                                                       .state("state-1")
                                                                       .additionalParameters(Map.of("prompt", "login"))
                                                                       .attributes(Map.of("registration_id", "oidc"))
                                                                       .build();

        OAuth2AuthorizationRequest read = CookieUtils.deserialize(
                new Cookie("request", CookieUtils.serialize(request)), OAuth2AuthorizationRequest.class);

        // The request URI is built from the client id, redirect URI, scopes, state and extra
        // parameters, so one comparison covers most fields.
        assertEquals(request.getAuthorizationRequestUri(), read.getAuthorizationRequestUri());
        assertEquals(request.getAttributes(), read.getAttributes());
        // A serialized File is a valid value of the wrong type, and deserialize must throw
        // IllegalArgumentException instead of returning it.
        assertThrows(IllegalArgumentException.class, () -> CookieUtils.deserialize(
                new Cookie("request", CookieUtils.serialize(new File("request"))), OAuth2AuthorizationRequest.class));
    }
}
