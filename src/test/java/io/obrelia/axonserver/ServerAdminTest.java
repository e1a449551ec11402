/*
 * Drives the admin operations of a standalone-dcb server context, with its own fixed gRPC ports,
 * over the REST API and the admin gRPC services. Each change is checked by polling the matching
 * listing with Awaitility, because the change shows only once the admin log's consumer has applied
 * it. The Spring context, and with it the stored users and applications, is shared by all tests.
 * For that reason the user tests delete what they create, so the other test still has room under
 * the community limit.
 */
package io.obrelia.axonserver;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.StatusRuntimeException;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.GrpcExceptionBuilder;
import io.obrelia.axonserver.grpc.admin.ApplicationAdminServiceGrpc;
import io.obrelia.axonserver.grpc.admin.ApplicationRequest;
import io.obrelia.axonserver.grpc.admin.ContextAdminServiceGrpc;
import io.obrelia.axonserver.grpc.admin.CreateContextRequest;
import io.obrelia.axonserver.grpc.admin.CreateOrUpdateUserRequest;
import io.obrelia.axonserver.grpc.admin.DeleteUserRequest;
import io.obrelia.axonserver.grpc.admin.ReplicationGroupAdminServiceGrpc;
import io.obrelia.axonserver.grpc.admin.UserAdminServiceGrpc;
import com.google.protobuf.Empty;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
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
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.awaitility.Awaitility.await;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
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
        // A fresh temporary directory per context keeps this server's control database and logs
        // apart from the other server test classes.
        ServerApplicationTest.folders(registry);
    }

    @LocalServerPort
    int port;

    private final HttpClient http = HttpClient.newHttpClient();

    // Sends JSON to this context's HTTP port with any method; a null body sends none, as GET and
    // DELETE need. No token is sent, and none is needed here, as the 200 from current-user shows.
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

    // JUnit makes a new test instance per test method by default, so each test gets its own
    // channel, closed in closeChannel.
    private final ManagedChannel channel = ManagedChannelBuilder.forAddress("localhost", 8130).usePlaintext().build();

    @AfterEach
    void closeChannel() {
        channel.shutdownNow();
    }

    /**
     * @return the error code that the server put in the trailers of the refused gRPC call
     */
    private static ErrorCode refusal(Executable call) {
        StatusRuntimeException refused = assertThrows(StatusRuntimeException.class, call);
        // GrpcExceptionBuilder.parse turns the refused call back into the server's exception. The
        // cast expects a MessagingPlatformException, so any other refusal fails the test with a
        // ClassCastException.
        return ((MessagingPlatformException) GrpcExceptionBuilder.parse(refused)).getErrorCode();
    }

    private static List<String> userNames(UserAdminServiceGrpc.UserAdminServiceBlockingStub users) {
        List<String> names = new ArrayList<>();
        // getUsers is a server stream; the blocking stub's iterator is drained to collect every
        // name.
        users.getUsers(Empty.getDefaultInstance()).forEachRemaining(user -> names.add(user.getUserName()));
        return names;
    }

    /**
     * A user is created, listed, changed (its password) and deleted through the admin log; the community limit
     * (two users) refuses a third with its error code's status, a malformed body with 400 and an unknown path with 404.
     * (Roles per context are refused: no context is stored, not even {@code _admin}, as the init's
     * contexts are appended as {@code ADD_CONTEXT}, which no consumer takes.)
     */
    @Test
    void usersAreCreatedChangedDeletedAndLimited() throws Exception {
        String user = "{\"userName\":\"%s\",\"password\":\"%s\",\"roles\":[]}";
        HttpResponse<String> created = send("PUT", "/v2/users", user.formatted("alice", "secret"));
        assertEquals(201, created.statusCode(), created.body());
        // The user appears only once the admin log's consumer has stored it, so the listing is
        // polled.
        await().until(() -> send("GET", "/v2/users", null).body().contains("alice"));
        // A second PUT for the same name changes the password and answers 200 instead of 201.
        assertEquals(200, send("PUT", "/v2/users", user.formatted("alice", "changed")).statusCode());
        assertEquals(201, send("PUT", "/v2/users", user.formatted("bob", "secret")).statusCode());
        await().until(() -> send("GET", "/v2/users", null).body().contains("bob"));
        // alice and bob fill the community limit of two, so carol is refused with 403.
        HttpResponse<String> third = send("PUT", "/v2/users", user.formatted("carol", "secret"));
        assertEquals(403, third.statusCode(), third.body());
        assertEquals(400, send("POST", "/v2/contexts", "{\"contextName\":\"orders\",\"replicationGroup\":\"\"}")
                .statusCode());
        assertEquals(404, send("GET", "/nonexistent/path", null).statusCode());
        assertEquals(204, send("DELETE", "/v2/users/bob", null).statusCode());
        await().until(() -> !send("GET", "/v2/users", null).body().contains("bob"));
        // Checked after bob's deletion has been applied, so the listing is current and shows that
        // the refused carol was never stored.
        assertFalse(send("GET", "/v2/users", null).body().contains("carol"));
        assertTrue(send("GET", "/v2/current-user", null).statusCode() == 200);
        // alice is removed too, leaving no users for usersOverGrpc, which shares this context and
        // needs room for two.
        assertEquals(204, send("DELETE", "/v2/users/alice", null).statusCode());
        await().until(() -> !send("GET", "/v2/users", null).body().contains("alice"));
    }

    /**
     * The same over the admin gRPC service, whose changes answer a stream that completes without a
     * message; a refusal carries the error code of the admin log's handler (the community limit of two users).
     */
    @Test
    void usersOverGrpc() {
        UserAdminServiceGrpc.UserAdminServiceBlockingStub users = UserAdminServiceGrpc.newBlockingStub(channel);
        for (String name : List.of("dave", "erin")) {
            // A change answers an empty stream, so hasNext is false once the call completes
            // without error.
            assertFalse(users.createOrUpdateUser(CreateOrUpdateUserRequest.newBuilder().setUserName(name)
                                                                          .setPassword("secret").build()).hasNext());
            await().until(() -> userNames(users).contains(name));
        }
        CreateOrUpdateUserRequest third = CreateOrUpdateUserRequest.newBuilder().setUserName("frank")
                                                                   .setPassword("secret").build();
        // A server-streaming call on a blocking stub reports its error only when the iterator is
        // read, so the refused call is made inside hasNext.
        assertEquals(ErrorCode.LICENSE_ERROR, refusal(() -> users.createOrUpdateUser(third).hasNext()));
        for (String name : List.of("dave", "erin")) {
            assertFalse(users.deleteUser(DeleteUserRequest.newBuilder().setUserName(name).build()).hasNext());
        }
        // Deleting both users restores the count for the other user test.
        await().until(() -> userNames(users).isEmpty());
    }

    /**
     * An application is created over gRPC with the token it asks for and listed (over gRPC and HTTP); the
     * community limit (one application) refuses a second over both. (Roles per context are refused as unknown: the
     * control database's role table is empty. Its deletion is appended under a wiped entry type, which the raft node's
     * own configuration consumer takes, so it is not tried.)
     */
    @Test
    void applicationIsCreatedWithTokenAndLimited() throws Exception {
        ApplicationAdminServiceGrpc.ApplicationAdminServiceBlockingStub applications =
                ApplicationAdminServiceGrpc.newBlockingStub(channel);
        ApplicationRequest orders = ApplicationRequest.newBuilder().setApplicationName("orders")
                                                      .setDescription("orders").setToken("orders-token").build();
        // The token asked for comes back unchanged in the answer.
        assertEquals("orders-token", applications.createOrUpdateApplication(orders).getToken());
        // ignoreExceptions is needed because next on an empty stream throws until the application
        // is stored, and the poll treats that as not yet.
        await().ignoreExceptions().until(() -> applications.getApplications(Empty.getDefaultInstance()).next()
                                                           .getApplicationName().equals("orders"));
        assertTrue(send("GET", "/v2/applications", null).body().contains("orders"));
        HttpResponse<String> second = send("PUT", "/v2/applications",
                                           "{\"name\":\"billing\",\"description\":\"billing\",\"roles\":[]}");
        // With orders stored, the community limit of one application is full, so billing is
        // refused over HTTP and over gRPC alike.
        assertEquals(403, second.statusCode(), second.body());
        ApplicationRequest billing = ApplicationRequest.newBuilder().setApplicationName("billing").build();
        assertEquals(ErrorCode.LICENSE_ERROR, refusal(() -> applications.createOrUpdateApplication(billing)));
    }

    /**
     * The replication groups of the standalone init as the admin log's consumer stored them, this node once
     * in each; the context that the init adds is appended as {@code ADD_CONTEXT}, which no consumer takes (the admin
     * context consumer's entry type is a wiped string), so none is stored.
     */
    @Test
    void replicationGroupsAndContextOfTheInit() throws Exception {
        String groups = send("GET", "/v2/replicationgroups", null).body();
        // The JSON fragment is matched as written, so the field order and the single member node1
        // with role PRIMARY must be exactly as shown.
        assertTrue(groups.contains("\"nodes\":[{\"nodeName\":\"node1\",\"role\":\"PRIMARY\"}],"
                                           + "\"replicationGroupName\":\"_admin\""), groups);
        assertEquals("[]", send("GET", "/v2/contexts", null).body());
    }

    /**
     * The replication groups of the init over gRPC; no context is listed, and a new context is refused
     * with {@code INVALID_CONTEXT_NAME}, as the name pattern of {@code ContextNameValidation} is a wiped string.
     */
    @Test
    void replicationGroupsAndContextsOverGrpc() {
        List<String> groups = new ArrayList<>();
        // Each group is recorded as name:role of its first member, which requires every listed
        // group to have a member.
        ReplicationGroupAdminServiceGrpc.newBlockingStub(channel)
                                        .getReplicationGroups(Empty.getDefaultInstance())
                                        .forEachRemaining(group -> groups.add(
                                                group.getName() + ":" + group.getMembers(0).getRole()));
        assertTrue(groups.contains("_admin:ROLE_PRIMARY"), groups.toString());
        ContextAdminServiceGrpc.ContextAdminServiceBlockingStub contexts =
                ContextAdminServiceGrpc.newBlockingStub(channel);
        // An empty stream means no context is listed.
        assertFalse(contexts.getContexts(Empty.getDefaultInstance()).hasNext());
        CreateContextRequest context = CreateContextRequest.newBuilder().setName("default")
                                                           .setReplicationGroupName("_admin").build();
        // The refusal is thrown when hasNext reads the stream.
        assertEquals(ErrorCode.INVALID_CONTEXT_NAME, refusal(() -> contexts.createContext(context).hasNext()));
    }

    /**
     * A storage location is created through the admin log and listed with its type and path.
     */
    @Test
    void storageLocationIsCreatedAndListed() throws Exception {
        // A fresh temporary directory gives the location a real path on disk.
        String path = Files.createTempDirectory("archive").toString();
        HttpResponse<String> created = send("POST", "/v2/storages",
                                            "{\"name\":\"archive\",\"type\":\"file\",\"properties\":{\"path\":\"%s\"}}"
                                                    .formatted(path));
        assertEquals(201, created.statusCode(), created.body());
        // The location is listed once the admin log's consumer has applied the creation; the path
        // is then read back through the single-location endpoint.
        await().until(() -> send("GET", "/v2/storages", null).body().contains("\"name\":\"archive\""));
        assertTrue(send("GET", "/v2/storages/archive", null).body().contains(path));
    }
}
