/*
 * Starts the whole server on a random HTTP port with access control and OAuth2 login on, then
 * checks the redirect that begins a login. The google client registration has only its id and
 * secret, so no provider is contacted: the test stops at the 302 answer and reads only its
 * Location header. The gRPC ports have values of their own so that this context can live beside
 * the other test contexts.
 */
package io.obrelia.axonserver;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.filter.annotation.TypeExcludeFilters;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.context.annotation.Import;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The server with access control and OAuth2 login on, behind the licence image check as in
 * {@link ServerApplicationTest}; the provider is only configured (its client registration), none runs here.
 */
@SpringBootTest(classes = ServerApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = {"obrelia.axonserver.standalone=true", "obrelia.axonserver.accesscontrol.enabled=true",
                "obrelia.axonserver.enterprise.oauth2.enabled=true",
                "obrelia.axonserver.enterprise.oauth2.request-params.prompt=select_account",
                "spring.security.oauth2.client.registration.google.client-id=server-client",
                "spring.security.oauth2.client.registration.google.client-secret=server-secret",
                "obrelia.axonserver.port=8127", "obrelia.axonserver.internal-port=8227"})
@TypeExcludeFilters(ServerApplicationTest.WithoutImageValidator.class)
@Import(ServerApplicationTest.WithoutSeMigration.class)
class ServerOAuthTest {

    @DynamicPropertySource
    static void folders(DynamicPropertyRegistry registry) throws IOException {
        // Reuses the shared folder settings, so the server's stores go to fresh temporary folders
        // before the context starts.
        ServerApplicationTest.folders(registry);
    }

    @LocalServerPort
    int port;

    /**
     * The login with the provider redirects to its authorization endpoint with this server's client id, the extra
     * request parameters of the OAuth2 settings and the way back to this server.
     */
    @Test
    void oauth2LoginRedirectsToTheProvider() throws Exception {
        // The default java.net.http client does not follow redirects, so the 302 itself comes back
        // rather than the provider's page. The body is discarded because only the status and the
        // header are checked.
        HttpResponse<Void> response = HttpClient.newHttpClient().send(
                HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/oauth2/authorization/google")).build(),
                HttpResponse.BodyHandlers.discarding());
        assertEquals(302, response.statusCode());
        String location = response.headers().firstValue("Location").orElseThrow();
        // The host comes from Spring Security's built-in defaults for a registration named google,
        // because only the client id and secret are configured.
        assertTrue(location.startsWith("https://accounts.google.com/"), location);
        assertTrue(location.contains("client_id=server-client") && location.contains("prompt=select_account")
                           && location.contains("redirect_uri=http://localhost:" + port + "/login/oauth2/code/google"),
                   location);
    }
}
