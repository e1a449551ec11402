/*
 * Starts one standalone server with the health and Prometheus actuator endpoints exposed, and
 * drives it mostly over HTTP, reading the JSON bodies as plain strings. The dynamic properties
 * give it fresh temporary folders, an empty plugin folder and a licence folder that holds one
 * licence whose signature cannot be verified. As a result, every test runs with the node
 * unregistered under community limits. All tests share one application context, so what one test
 * saves, such as a node, a context or a user, can still be there in the next. The get helper fails
 * the test on any answer other than 200, while delete returns the status for the caller to check.
 */
package io.obrelia.axonserver;

import io.obrelia.axonserver.admin.user.requestprocessor.UserController;
import io.obrelia.axonserver.applicationevents.TopologyEvents;
import io.obrelia.axonserver.config.ClusterTemplate;
import io.obrelia.axonserver.configuration.admin.AdminConfigurationFactory;
import io.obrelia.axonserver.configuration.admin.AdminNodes;
import io.obrelia.axonserver.diagnostics.ClusterTemplateGroup;
import io.obrelia.axonserver.diagnostics.DiagnosticsGroup;
import io.obrelia.axonserver.diagnostics.DiagnosticsOptions;
import io.obrelia.axonserver.enterprise.cluster.DistributeLicenseService;
import io.obrelia.axonserver.enterprise.replication.admin.AdminReplicationGroupController;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.licensing.LicenseException;
import io.obrelia.axonserver.plugin.OsgiController;
import io.obrelia.axonserver.plugin.PluginPackageManager;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.boot.env.YamlPropertySourceLoader;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.filter.annotation.TypeExcludeFilters;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Import;
import org.springframework.core.env.StandardEnvironment;
import org.springframework.core.io.FileSystemResource;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import static org.awaitility.Awaitility.await;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The server's monitoring and its plugin host, behind the licence image check as in {@link ServerApplicationTest},
 * with the Prometheus endpoint exposed (other gRPC ports, so that the contexts can live side by side).
 */
@SpringBootTest(classes = ServerApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = {"obrelia.axonserver.standalone=true", "obrelia.axonserver.port=8126",
                "obrelia.axonserver.internal-port=8226", "management.endpoints.web.exposure.include=health,prometheus"})
@TypeExcludeFilters(ServerApplicationTest.WithoutImageValidator.class)
@Import(ServerApplicationTest.WithoutSeMigration.class)
class ServerOperationsTest {

    // Spring calls this before the context starts, so both folders exist and the licence file is
    // already in place when the server first reads them.
    @DynamicPropertySource
    static void folders(DynamicPropertyRegistry registry) throws IOException {
        ServerApplicationTest.folders(registry);
        Path plugins = Files.createTempDirectory("plugins");
        registry.add("obrelia.axonserver.plugin-package-directory", plugins::toString);
        Path licences = Files.createTempDirectory("licences");
        // UNVERIFIABLE_LICENCE is declared below this method, but as a static field it is set when
        // the class loads, before Spring calls this method, so its bytes are present here.
        Files.write(licences.resolve("obrelia.license"), UNVERIFIABLE_LICENCE);
        registry.add("obrelia.axonserver.enterprise.license-directory", licences::toString);
    }

    /**
     * A licence whose signature cannot be verified, in the licence directory from the start.
     */
    private static final byte[] UNVERIFIABLE_LICENCE = String.join("\n", "version=1", "product=AxonServer",
                                                                   "clusterNodes=3", "expiryDate=2099-01-01",
                                                                   "signature=AAAA").getBytes(StandardCharsets.UTF_8);

    @LocalServerPort
    int port;

    @Autowired
    ApplicationContext context;

    private String get(String path) throws Exception {
        // Builds a fresh client for each call.
        HttpResponse<String> response = HttpClient.newHttpClient().send(
                HttpRequest.newBuilder(URI.create("http://localhost:" + port + path)).build(),
                HttpResponse.BodyHandlers.ofString());
        // Puts the path and the body into the failure message, so a failing endpoint shows what it
        // answered.
        assertEquals(200, response.statusCode(), path + ": " + response.body());
        return response.body();
    }

    /**
     * v2/health lists the health indicators with their status, v2/resources the node's processors and memory,
     * and the third-party notices answer.
     */
    @Test
    void healthAndResourcesAnswer() throws Exception {
        String health = get("/v2/health");
        // Checks only that some indicator has a name key and some status is UP, not that every
        // indicator is UP.
        assertTrue(health.contains("\"name\":") && health.contains("\"status\":\"UP\""), health);
        String cpu = get("/v2/resources/cpu");
        // The whole body must match, hence the leading and trailing .*. The count must start with
        // a nonzero digit, so "count":0 or a missing count fails.
        assertTrue(cpu.matches(".*\"count\":[1-9].*"), cpu);
        String memory = get("/v2/resources/memory");
        // Follows the same pattern for memory: "max":4294967296 passes, while "max":0 fails.
        assertTrue(memory.matches(".*\"max\":[1-9].*"), memory);
        get("/v1/info/third-party");
    }

    /**
     * The licence file that cannot be verified is refused, and so is the same licence uploaded to the cluster: the
     * node stays unregistered, under the community limits.
     */
    @Test
    void unverifiableLicenceFileAndUploadAreRefusedAndTheLimitsStay() throws Exception {
        // Checks the starting state first, so the check after the refused upload shows that the
        // state did not change.
        assertTrue(get("/v2/resources/license").contains("\"unregistered\":true"));
        // Calls the service bean directly rather than over HTTP, so the exception's type and
        // message can be asserted.
        LicenseException refused = assertThrows(LicenseException.class, () -> context.getBean(
                DistributeLicenseService.class).distributeLicense(UNVERIFIABLE_LICENCE));
        assertTrue(refused.getMessage().startsWith("Licence cannot be verified"), refused.getMessage());
        String licence = get("/v2/resources/license");
        // clusterNodes 1 is the community limit, not the 3 named by the refused licence.
        assertTrue(licence.contains("\"unregistered\":true") && licence.contains("\"clusterNodes\":1"), licence);
    }

    /**
     * The raft endpoints from the server's start. v2/replication names this node the leader of its
     * groups (the admin group and the default context's group, whose name is a wiped string); internal/raft/groups
     * lists this node's memberships and internal/raft/members/{group} the members of a group, each as PRIMARY on the
     * internal port; v2/cluster/init is refused, as the context name pattern is wiped.
     */
    @Test
    void raftEndpointsAnswer() throws Exception {
        // The exact member fragment, with its closing brace and field order, is compared below.
        // Port 8226 is the internal-port property.
        String member = "\"host\":\"localhost\",\"nodeId\":\"node1\",\"nodeName\":\"node1\",\"pendingDelete\":false,"
                + "\"port\":8226,\"role\":\"PRIMARY\"}";
        // Waits up to 30 seconds for this node to be named leader of the admin group, because the
        // election runs after start and the raft checks below depend on it.
        await().atMost(Duration.ofSeconds(30)).until(() -> get("/v2/replication").contains(
                "{\"replicationGroupName\":\"_admin\",\"leaderName\":\"node1\"}"));
        String groups = get("/internal/raft/groups");
        assertTrue(groups.contains("{\"groupId\":\"_admin\"," + member), groups);
        // Compares the whole body, so the admin group must have exactly one member: this node.
        assertEquals("[{\"groupId\":\"_admin\"," + member + "]", get("/internal/raft/members/_admin"));
        assertTrue(get("/internal/raft/status").contains("PRIMARY"));
        // Sends a POST with no body.
        HttpResponse<String> init = HttpClient.newHttpClient().send(
                HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/v2/cluster/init"))
                           .POST(HttpRequest.BodyPublishers.noBody()).build(), HttpResponse.BodyHandlers.ofString());
        // The init is answered as a bad request, and its body names an invalid context name.
        assertEquals(400, init.statusCode());
        assertTrue(init.body().contains("Invalid context name"), init.body());
    }

    /**
     * v2/recover/nodes/{node} removes a node, that left no replication group, from the admin
     * configuration, and refuses to remove this node.
     */
    @Test
    void recoverRemovesAGoneNodeButNotThisNode() throws Exception {
        // Saves a node record with hosts that do not exist straight into the admin configuration,
        // so the recover endpoint has a node that belongs to no replication group.
        AdminNodes nodes = context.getBean(AdminNodes.class);
        // The node is built with the admin configuration factory before it is saved.
        nodes.save(context.getBean(AdminConfigurationFactory.class)
                          .clusterNode("node2", "gone", "gone", 8124, 8224, 8024, null));
        // Both deletes run in list order before the single assertion: removing node2 must answer
        // 200, then removing this node, node1, must answer 500.
        assertEquals(List.of(200, 500), List.of(delete("/v2/recover/nodes/node2"), delete("/v2/recover/nodes/node1")));
        // Checks through the repository, not the HTTP answer, that only node2 is gone.
        assertTrue(nodes.findById("node2").isEmpty());
        assertTrue(nodes.findById("node1").isPresent());
    }

    private int delete(String path) throws Exception {
        // Returns only the status code, and the body is discarded.
        return HttpClient.newHttpClient().send(
                HttpRequest.newBuilder(URI.create("http://localhost:" + port + path)).DELETE().build(),
                HttpResponse.BodyHandlers.discarding()).statusCode();
    }

    /**
     * The overview lists this node as active.
     */
    @Test
    void overviewListsThisNodeAsActive() throws Exception {
        String overview = get("/v2/overviews");
        // A plain substring check, so the JSON must list name before active.
        assertTrue(overview.contains("{\"name\":\"node1\",\"active\":true"), overview);
    }

    /**
     * The Prometheus scrape carries the node's name as the common tag of every meter; the node's health is UP, once a raft
     * group has its leader, without an LDAP server.
     */
    @Test
    void prometheusScrapeTagsTheMetersWithTheNodeName() throws Exception {
        // Every meter line carries the common tag, so finding axonserver="node1" once in the
        // scrape shows that the tag is set.
        assertTrue(get("/actuator/prometheus").contains("axonserver=\"node1\""));
        // ignoreExceptions keeps polling when the 200 check inside get fails. That happens when
        // the actuator answers 503 because some component is not UP yet.
        await().atMost(Duration.ofSeconds(30)).ignoreExceptions() // until a raft group has its leader
               .until(() -> get("/actuator/health").contains("\"status\":\"UP\""));
    }

    /**
     * An open v2/clusterupdates stream gets the connection of an application as an update of its type.
     */
    @Test
    void clusterUpdatesStreamTellsOfAConnectedApplication() throws Exception {
        // ofLines gives a lazy stream of the server-sent-event lines as they arrive, and send
        // returns once the headers are in.
        HttpResponse<Stream<String>> response = HttpClient.newHttpClient().send(
                HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/v2/clusterupdates")).build(),
                HttpResponse.BodyHandlers.ofLines());
        Iterator<String> lines = response.body().iterator();
        // Reads on another thread, because the iterator blocks on each line, so the main thread
        // can bound the whole wait with a timeout.
        CompletableFuture<Boolean> seen = CompletableFuture.supplyAsync(() -> {
            lines.next(); // the first keep-alive: the stream is subscribed
            // Publishes the topology event inside the Spring context, as if application billing-1
            // of context default had connected to node1. The stream must turn this event into an
            // APPLICATION event line.
            context.publishEvent(new TopologyEvents.ApplicationConnected("default", "billing", "billing-1",
                                                                         "billing", "node1", null));
            while (lines.hasNext()) {
                // Only the SSE event-name line is matched, and keep-alive and data lines are
                // skipped.
                if (lines.next().equals("event:APPLICATION")) {
                    return true;
                }
            }
            // This is reached only if the server closes the stream before the event line comes.
            return false;
        });
        // Fails with a TimeoutException if no APPLICATION event arrives within 20 seconds.
        assertTrue(seen.get(20, TimeUnit.SECONDS));
        // Closing the line stream releases the open connection.
        response.body().close();
    }

    /**
     * The diagnostics package's cluster template lists the replication groups with their contexts and the users
     * with their roles, as settings that the cluster template reads back.
     */
    @Test
    void clusterTemplateOfTheDiagnosticsReadsBack() throws Exception {
        // Registers context orders-eu in replication group orders with one index-format metadata
        // entry, and with the last flag set to true. The template must give back that flag as
        // isDcbContext.
        context.getBean(AdminReplicationGroupController.class)
               .registerContext("orders", "orders-eu", Map.of("event.index-format", "JUMP_SKIP_INDEX"), true);
        AdminConfigurationFactory factory = context.getBean(AdminConfigurationFactory.class);
        // The user auditor gets password secret and two roles on orders-eu, and that password must
        // not leak into the template.
        context.getBean(UserController.class).updateUser("auditor", "secret",
                                                          Set.of(factory.adminUserRole("orders-eu", "READ"),
                                                                 factory.adminUserRole("orders-eu", "MONITOR")));

        Path dir = Files.createTempDirectory("diagnostics");
        // Runs only this one group, into its own folder.
        context.getBean(ClusterTemplateGroup.class).writeDiagnostics(dir, DiagnosticsOptions.builder().build());
        Path file = dir.resolve("cluster-info").resolve("cluster-template.yml");
        assertTrue(!Files.readString(file).contains("secret"));

        // Loads the written YAML into a fresh environment and binds the cluster-template prefix
        // with Spring Boot's Binder, so the check covers exactly what the file reads back as.
        StandardEnvironment environment = new StandardEnvironment();
        new YamlPropertySourceLoader().load("template", new FileSystemResource(file))
                                      .forEach(environment.getPropertySources()::addFirst);
        ClusterTemplate template = Binder.get(environment)
                                         .bind("obrelia.axonserver.cluster-template", ClusterTemplate.class).get();
        // Finds the group by name, since the list may also hold other groups.
        ClusterTemplate.ReplicationsGroup group = template.getReplicationGroups().stream()
                                                          .filter(g -> g.getName().equals("orders"))
                                                          .findFirst().orElseThrow();
        // This expects orders-eu to be the first context of the orders group.
        ClusterTemplate.Context orders = group.getContexts().get(0);
        assertEquals(List.of("orders-eu", "JUMP_SKIP_INDEX", true),
                     List.of(orders.getName(), orders.getMetaData().get("event.index-format"), orders.isDcbContext()));
        ClusterTemplate.User auditor = template.getUsers().stream().filter(u -> u.getUserName().equals("auditor"))
                                               .findFirst().orElseThrow();
        assertEquals("orders-eu", auditor.getRoles().get(0).getContext());
        // The role names are copied into a set, so the order in which they come back does not
        // matter.
        assertEquals(Set.of("READ", "MONITOR"), Set.copyOf(auditor.getRoles().get(0).getRoles()));
    }

    /**
     * Without a licence the plugin host stays off at the server's start and an uploaded bundle is refused.
     */
    @Test
    void withoutLicencePluginsAreRefused() throws Exception {
        // With no verified licence, the plugin host is not running from the server's start.
        assertFalse(context.getBean(OsgiController.class).isRunning());
        // Builds a minimal bundle: a jar holding only a manifest with a symbolic name and version,
        // and no classes.
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().putValue("Bundle-SymbolicName", "greeting-plugin");
        manifest.getMainAttributes().putValue("Bundle-Version", "1.0.0");
        ByteArrayOutputStream jar = new ByteArrayOutputStream();
        // Closing the stream writes the manifest entry and the jar's central directory into the
        // byte array.
        new JarOutputStream(jar, manifest).close();
        // The upload is expected to be refused whatever the bundle holds, because the host is off.
        assertThrows(MessagingPlatformException.class, () -> context.getBean(PluginPackageManager.class).addPlugin(
                "greeting.jar", new ByteArrayInputStream(jar.toByteArray())));
    }

    /**
     * The diagnostics package's groups, as the diagnostics service gets them, write the node's health, metrics, raft
     * status, cluster state and thread dump (the download's zip waits for its wiped suffix: README).
     */
    @Test
    void diagnosticsGroupsWriteThePackagesFiles() throws Exception {
        Path dir = Files.createTempDirectory("diagnostics");
        // Runs every DiagnosticsGroup bean into the same folder, so the files land where the
        // package would put them.
        for (DiagnosticsGroup group : context.getBeansOfType(DiagnosticsGroup.class).values()) {
            // A group that throws IllegalArgumentException is skipped and the loop goes on to the
            // others, while any other exception fails the test.
            try {
                group.writeDiagnostics(dir, DiagnosticsOptions.builder().build());
            } catch (IllegalArgumentException wipedSystemPropertyKey) {
                // SystemInfoGroup reads the JDK version under a wiped key (README)
            }
        }
        for (String file : List.of("health.json", "metrics.txt", "raft-status/_admin.json",
                                   "cluster-info/cluster-state.json", "thread-dump/thread-dump.json")) {
            // Each file must exist and be non-empty, and Files.size throws for a missing file,
            // which also fails the test.
            assertTrue(Files.size(dir.resolve(file)) > 0, file);
        }
        // The spaces around the colon match pretty-printed JSON.
        assertTrue(Files.readString(dir.resolve("cluster-info/cluster-state.json")).contains("\"name\" : \"node1\""));
    }
}
