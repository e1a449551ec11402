/*
 * Checks that logout does not throw when the ID token's issuer is a server that answers every
 * request with a server error.
 */
package io.obrelia.axonserver.oauth2;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Instant;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.security.authentication.TestingAuthenticationToken;
import org.springframework.security.oauth2.core.oidc.OidcIdToken;
import org.springframework.security.oauth2.core.oidc.user.DefaultOidcUser;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

class OidcLogoutHandlerTest {

    @Test
    void aFailedProviderLogoutStillLetsTheLocalLogoutGoOn() throws Exception {
        // Port 0 lets the system pick a free port, which is read back later to build the issuer
        // URL.
        HttpServer provider = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        provider.createContext("/", exchange -> {
            // Every path gets status 500 with no body, since a length of -1 means none.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        provider.start();
        try {
            OAuthConfiguration configuration = new OAuthConfiguration();
            // OIDC logout is forced on, and the token's issuer points at the failing server.
            configuration.setForceOidcLogout(true);
            OidcIdToken idToken = new OidcIdToken("token", Instant.now(), Instant.now().plusSeconds(60),
                                                  Map.of("sub", "alice", "iss",
                                                         "http://localhost:" + provider.getAddress().getPort()));
            TestingAuthenticationToken authentication =
                    new TestingAuthenticationToken(new DefaultOidcUser(List.of(), idToken), null);

            // Request and response are null; only the authentication carries the ID token.
            assertDoesNotThrow(() -> new OidcLogoutHandler(configuration).logout(null, null, authentication));
        } finally {
            // The server stops in finally, even when the assertion fails.
            provider.stop(0);
        }
    }
}
