/*
 * Runs a second server context with access control switched on and checks who gets through. HTTP
 * requests go to the random port Spring picks, and gRPC calls go to the client port fixed by
 * property at 8125. The admin token comes from the system token provider bean. An application
 * token is made through the admin REST API once this node is the admin node. Each gRPC test opens
 * its own channel and shuts it down in finally.
 */
package io.obrelia.axonserver;

import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import org.springframework.context.annotation.Import;
import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.Metadata;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.grpc.stub.MetadataUtils;
import io.obrelia.axonserver.access.application.SystemTokenProvider;
import io.obrelia.axonserver.grpc.GrpcMetadataKeys;
import io.obrelia.axonserver.grpc.control.ClientIdentification;
import io.obrelia.axonserver.grpc.control.PlatformServiceGrpc;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.filter.annotation.TypeExcludeFilters;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import java.io.IOException;
import java.net.URI;
import java.time.Duration;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import static org.awaitility.Awaitility.await;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The server context with access control on, behind the licence image check as in {@link ServerApplicationTest}
 * (other gRPC ports, so that both contexts can live side by side): the HTTP filter chain refuses anonymous requests
 * and failed logins, and lets a request with the admin token through; so does the client gRPC server, which lets an
 * application's token through too.
 */
@SpringBootTest(classes = ServerApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = {"obrelia.axonserver.standalone=true", "obrelia.axonserver.accesscontrol.enabled=true",
                "obrelia.axonserver.port=8125", "obrelia.axonserver.internal-port=8225"})
@TypeExcludeFilters(ServerApplicationTest.WithoutImageValidator.class)
@Import(ServerApplicationTest.WithoutSeMigration.class)
class ServerAccessControlTest {

    @DynamicPropertySource
    static void folders(DynamicPropertyRegistry registry) throws IOException {
        // Borrows the other test's folder setup, which makes a fresh temporary directory on each
        // call, so this context's control database and logs are separate.
        ServerApplicationTest.folders(registry);
    }

    @LocalServerPort
    int port;

    @Autowired
    SystemTokenProvider systemTokenProvider;

    @Autowired
    ClusterController clusterController;

    // One client serves all requests; Java's HttpClient does not follow redirects by default, so
    // the 302 responses and their Location headers reach the asserts.
    private final HttpClient http = HttpClient.newHttpClient();

    private HttpResponse<String> send(HttpRequest.Builder request) throws Exception {
        return http.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    private HttpRequest.Builder request(String path) {
        // Builds a GET to this context's HTTP port; callers add headers or change the method
        // before send builds it.
        return HttpRequest.newBuilder(URI.create("http://localhost:" + port + path));
    }

    @Test
    void anonymousRequestIsSentToLoginAndTokenPasses() throws Exception {
        HttpResponse<String> anonymous = send(request("/v1/roles/user"));
        // An anonymous call is redirected rather than answered with 401, and the session cookie
        // set on the way carries SameSite=Lax.
        assertEquals(302, anonymous.statusCode());
        assertTrue(anonymous.headers().firstValue("Location").orElseThrow().endsWith("/login"));
        assertTrue(anonymous.headers().firstValue("Set-Cookie").orElseThrow().contains("SameSite=Lax"));

        // The admin token in the ObreLia-Access-Token header passes both the v1 and the v2 API.
        HttpResponse<String> withToken = send(request("/v1/roles/user")
                                                      .header("ObreLia-Access-Token", systemTokenProvider.get()));
        assertEquals(200, withToken.statusCode());
        assertEquals(200, send(request("/v2/contexts").header("ObreLia-Access-Token", systemTokenProvider.get()))
                .statusCode());

        // An unknown token gets the same redirect as no token at all.
        assertEquals(302, send(request("/v1/roles/user").header("ObreLia-Access-Token", "no-such-token"))
                .statusCode());
    }

    @Test
    void failedLoginIsSentBackToLogin() throws Exception {
        // Form login posts urlencoded credentials; a wrong password is redirected back to the
        // login page with the error query.
        HttpResponse<String> login = send(request("/login")
                                                  .header("Content-Type", "application/x-www-form-urlencoded")
                                                  .POST(HttpRequest.BodyPublishers.ofString(
                                                          "username=admin&password=wrong")));
        assertEquals(302, login.statusCode());
        assertTrue(login.headers().firstValue("Location").orElseThrow().endsWith("/login?error"));
    }

    private int platformServerPort(ManagedChannel channel, String accessToken) {
        // Without a token the stub sends no metadata; with one, an interceptor attaches it under
        // the token metadata key on every call. The result is the gRPC port of the node the server
        // names as the client's primary.
        PlatformServiceGrpc.PlatformServiceBlockingStub stub = PlatformServiceGrpc.newBlockingStub(channel);
        if (accessToken != null) {
            Metadata token = new Metadata();
            token.put(GrpcMetadataKeys.TOKEN_METADATA_KEY, accessToken);
            stub = stub.withInterceptors(MetadataUtils.newAttachHeadersInterceptor(token));
        }
        return stub.getPlatformServer(ClientIdentification.newBuilder().setClientId("client-1").build())
                   .getPrimary().getGrpcPort();
    }

    @Test
    void grpcCallWithoutTokenIsRefusedAndWithTokenPasses() {
        ManagedChannel channel = ManagedChannelBuilder.forAddress("127.0.0.1", 8125).usePlaintext().build();
        try {
            StatusRuntimeException refused = assertThrows(StatusRuntimeException.class,
                                                          () -> platformServerPort(channel, null));
            // A call without a token fails as UNAUTHENTICATED; with the admin token it passes and
            // reports 8125, the port set in this test's properties, so the node names itself as
            // primary.
            assertEquals(Status.Code.UNAUTHENTICATED, refused.getStatus().getCode());
            assertEquals(8125, platformServerPort(channel, systemTokenProvider.get()));
        } finally {
            // shutdownNow in finally releases the channel even when an assertion fails.
            channel.shutdownNow();
        }
    }

    /**
     * A token that no application holds is refused; an application made over the admin API, with a role in the
     * default context, gets a token that the client gRPC server lets through.
     */
    @Test
    void applicationTokenPassesGrpc() throws Exception {
        ManagedChannel channel = ManagedChannelBuilder.forAddress("127.0.0.1", 8125).usePlaintext().build();
        try {
            StatusRuntimeException refused = assertThrows(StatusRuntimeException.class,
                                                          () -> platformServerPort(channel, "no-such-token"));
            assertEquals(Status.Code.UNAUTHENTICATED, refused.getStatus().getCode());

            // The admin API is used only after this node is the admin node, which the standalone
            // start reaches after a while; the wait allows 30 seconds.
            await().atMost(Duration.ofSeconds(30)).until(clusterController::isAdminNode);
            HttpResponse<String> created = send(request("/v2/applications")
                    .header("ObreLia-Access-Token", systemTokenProvider.get())
                    .header("Content-Type", "application/json")
                    .PUT(HttpRequest.BodyPublishers.ofString(
                            "{\"name\":\"app-1\",\"roles\":[]}")));
            // The body of the 201 response is the new application's token, which is used directly
            // as the gRPC credential.
            assertEquals(201, created.statusCode(), created.body());
            assertEquals(8125, platformServerPort(channel, created.body()));
        } finally {
            channel.shutdownNow();
        }
    }
}
