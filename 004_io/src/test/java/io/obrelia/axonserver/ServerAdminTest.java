package io.obrelia.axonserver;

import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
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
import java.time.Duration;

import static org.awaitility.Awaitility.await;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The admin jobs over HTTP from the server's start behind the licence check (set up as {@link ServerApplicationTest}):
 * once the standalone init has made this node the admin node, each change goes through the admin group's raft log
 * and is applied by its consumer.
 */
@SpringBootTest(classes = ServerApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = {"obrelia.axonserver.standalone-dcb=true", "obrelia.axonserver.port=8130",
                "obrelia.axonserver.internal-port=8230"})
@TypeExcludeFilters(ServerApplicationTest.WithoutImageValidator.class)
@Import(ServerApplicationTest.WithoutSeMigration.class)
class ServerAdminTest {

    @DynamicPropertySource
    static void folders(DynamicPropertyRegistry registry) throws IOException {
        ServerApplicationTest.folders(registry);
    }

    @LocalServerPort
    int port;

    private final HttpClient http = HttpClient.newHttpClient();

    private HttpResponse<String> send(String method, String path, String json) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://localhost:" + port + path))
                                                 .header("Content-Type", "application/json");
        request.method(method, json == null ? HttpRequest.BodyPublishers.noBody()
                                            : HttpRequest.BodyPublishers.ofString(json));
        return http.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    @Autowired
    ClusterController clusterController;

    /**
     * The standalone init is a task: the admin jobs wait until the admin log's consumer has made this node a member of
     * the admin group.
     */
    @BeforeEach
    void initialized() {
        await().atMost(Duration.ofSeconds(30)).until(clusterController::isAdminNode);
    }

    /**
     * Issue 11: a user is created, listed, changed (its password) and deleted through the admin log; the community limit
     * (two users) refuses a third. (Roles per context are refused: no context is stored, not even {@code _admin}, as
     * the init's contexts are appended as {@code ADD_CONTEXT}, which no consumer takes.)
     */
    @Test
    void usersAreCreatedChangedDeletedAndLimited() throws Exception {
        String user = "{\"userName\":\"%s\",\"password\":\"%s\",\"roles\":[]}";
        HttpResponse<String> created = send("PUT", "/v2/users", user.formatted("alice", "secret"));
        assertEquals(201, created.statusCode(), created.body());
        await().until(() -> send("GET", "/v2/users", null).body().contains("alice"));
        assertEquals(200, send("PUT", "/v2/users", user.formatted("alice", "changed")).statusCode());
        assertEquals(201, send("PUT", "/v2/users", user.formatted("bob", "secret")).statusCode());
        await().until(() -> send("GET", "/v2/users", null).body().contains("bob"));
        HttpResponse<String> third = send("PUT", "/v2/users", user.formatted("carol", "secret"));
        assertTrue(third.statusCode() >= 400, third.body());
        assertEquals(204, send("DELETE", "/v2/users/bob", null).statusCode());
        await().until(() -> !send("GET", "/v2/users", null).body().contains("bob"));
        assertFalse(send("GET", "/v2/users", null).body().contains("carol"));
        assertTrue(send("GET", "/v2/current-user", null).statusCode() == 200);
    }

    /**
     * Issue 11: an application is created with its token and listed; the community limit (one application) refuses a
     * second. (Roles per context are refused as unknown: the control database's role table is empty. Its deletion is
     * appended under a wiped entry type, which the raft node's own configuration consumer takes, so it is not tried.)
     */
    @Test
    void applicationIsCreatedWithTokenAndLimited() throws Exception {
        String application = "{\"name\":\"%s\",\"description\":\"orders\",\"roles\":[]}";
        HttpResponse<String> created = send("PUT", "/v2/applications", application.formatted("orders"));
        assertEquals(201, created.statusCode(), created.body());
        assertFalse(created.body().isBlank());
        await().until(() -> send("GET", "/v2/applications", null).body().contains("orders"));
        HttpResponse<String> second = send("PUT", "/v2/applications", application.formatted("billing"));
        assertTrue(second.statusCode() >= 400, second.body());
    }

    /**
     * Issue 11: the replication groups of the standalone init as the admin log's consumer stored them, this node once
     * in each; the context that the init adds is appended as {@code ADD_CONTEXT}, which no consumer takes (the admin
     * context consumer's entry type is a wiped string), so none is stored.
     */
    @Test
    void replicationGroupsAndContextOfTheInit() throws Exception {
        String groups = send("GET", "/v2/replicationgroups", null).body();
        assertTrue(groups.contains("\"nodes\":[{\"nodeName\":\"node1\",\"role\":\"PRIMARY\"}],"
                                           + "\"replicationGroupName\":\"_admin\""), groups);
        assertEquals("[]", send("GET", "/v2/contexts", null).body());
    }
}
