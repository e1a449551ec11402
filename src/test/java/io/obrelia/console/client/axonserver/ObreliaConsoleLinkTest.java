/*
 * Starts the console link's auto-configuration in a fresh application context per node, against a
 * ConsoleStandIn shared by every start within one test. After refresh, start runs the
 * compatibility checker and then the coordination service by hand. The managed-server controller
 * is a stub that records each call as a string, and the information and status providers return
 * fixed values built from the node's name. A test can therefore close one node, start another and
 * see what the console told it to do.
 */
package io.obrelia.console.client.axonserver;

import io.obrelia.axonserver.managed.ManagedAxonServerController;
import io.obrelia.axonserver.managed.ManagedAxonServerInformation;
import io.obrelia.axonserver.managed.ManagedAxonServerInformationProvider;
import io.obrelia.axonserver.managed.ManagedAxonServerProvider;
import io.obrelia.axonserver.managed.status.AxonServerStatusReport;
import io.obrelia.axonserver.managed.status.ReplicationGroupNodeStatus;
import io.obrelia.axonserver.managed.status.ReplicationGroupRole;
import io.obrelia.axonserver.managed.status.ReplicationGroupState;
import io.obrelia.axonserver.managed.status.ReplicationGroupStatus;
import io.obrelia.console.client.axonserver.config.ObreliaConsoleAutoConfiguration;
import io.obrelia.stubs.console.ConsoleStandIn;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.util.TestPropertyValues;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Rules of the console link (021) through its auto-configuration and start runners, against the console stand-in: a wrong token ends the start, a later node joins the first, status reports carry the replication groups. The managed-node beans stand for the server's own (004 managed/), which are not in the build yet; ServerConsoleLinkTest shows the jobs from the server's start.
 */
class ObreliaConsoleLinkTest {

    /**
     * Timing settings handed to the console; the short status interval lets a status report arrive
     * well within the await limit.
     */
    private static final Map<String, Object> SETTINGS =
            Map.of("heartbeatInterval", 100L, "heartbeatTimeout", 5000L, "statusInterval", 100L);

    /**
     * Written by the stub controller and read by the test; a copy-on-write list needs no extra
     * locking between threads.
     */
    private final List<String> controllerCalls = new CopyOnWriteArrayList<>();
    private ConsoleStandIn console;
    private ConfigurableApplicationContext context;

    /**
     * Closes the node's context before the console. console is set at the start of start, which
     * every test calls.
     */
    @AfterEach
    void tearDown() {
        if (context != null) {
            context.close();
        }
        console.close();
    }

    private ConfigurableApplicationContext start(String nodeName, String token, String... properties) {
        // The console is made once per test and reused, so a second start meets whatever the first
        // node registered. It accepts the token secret.
        console = console == null ? new ConsoleStandIn("secret", SETTINGS, 0) : console;
        ManagedAxonServerController controller = new ManagedAxonServerController() {
            public void initializeInitialCluster(String licence, List<String> contexts, boolean admin) {
                controllerCalls.add("init:" + licence + ":" + contexts + ":" + admin);
            }

            public void joinExistingCluster(String host, int port, List<String> contexts, String role) {
                controllerCalls.add("join:" + host + ":" + port + ":" + contexts + ":" + role);
            }

            public void updateLicense(String licence) {
                controllerCalls.add("licence:" + licence);
            }
        };
        // Host names derive from the node name, so a later node's join names node1.internal and
        // port 8224.
        ManagedAxonServerInformationProvider info = () -> new ManagedAxonServerInformation(
                nodeName, "1.0", nodeName + ".local", "127.0.0.1", 8024, 8124, nodeName + ".internal", 8224, List.of());
        // One replication group, _admin, in which this node is leader and the only primary member.
        ManagedAxonServerProvider status = () -> new AxonServerStatusReport(List.of(), List.of(), List.of(
                new ReplicationGroupStatus("_admin", "id1", List.of("_admin"), ReplicationGroupState.LEADER,
                                           5, 1, 5, 1, 5, 1, 1, 1, 1, 0, "id1", nodeName,
                                           List.of(new ReplicationGroupNodeStatus("id1", nodeName,
                                                                                  ReplicationGroupRole.PRIMARY)))),
                List.of(), List.of());
        AnnotationConfigApplicationContext ctx = new AnnotationConfigApplicationContext();
        // The authentication setting joins cluster1 with the token under test; the caller's extra
        // properties are added after these.
        TestPropertyValues.of("obrelia.platform.authentication=cluster1:" + token,
                              "obrelia.platform.host=localhost",
                              "obrelia.platform.port=" + console.port(),
                              "obrelia.platform.secure=false").and(properties).applyTo(ctx);
        ctx.registerBean(ManagedAxonServerController.class, () -> controller);
        ctx.registerBean(ManagedAxonServerInformationProvider.class, () -> info);
        ctx.registerBean(ManagedAxonServerProvider.class, () -> status);
        ctx.register(ObreliaConsoleAutoConfiguration.class);
        ctx.refresh();
        // The context is stored before the runners run, so a test whose start throws can still
        // read its beans, and tearDown still closes it.
        context = ctx;
        // The compatibility check runs first; if it throws, the coordination service never runs.
        context.getBean(ObreliaConsoleCompatibilityChecker.class).run();
        context.getBean(ObreliaConsoleCoordinationService.class).run();
        return context;
    }

    /**
     * Polls every 20 ms and fails once 10 seconds have passed.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + Duration.ofSeconds(10).toNanos();
        while (!condition.getAsBoolean()) {
            assertTrue(System.nanoTime() < end, "timed out");
            Thread.sleep(20);
        }
    }

    @Test
    void aWrongTokenIsRefusedAndStartEnds() {
        // With a wrong token start throws, yet the context remains: its client is not connected
        // and the console registered no node.
        assertThrows(NullPointerException.class, () -> start("node1", "wrong"));
        assertFalse(context.getBean(ObreliaConsoleRSocketClient.class).isConnected());
        assertTrue(console.nodes.isEmpty());
    }

    @Test
    void aStandaloneNodeIsRefused() {
        // The standalone property makes start fail with the checker's STANDALONE_ERROR message.
        IllegalStateException refused = assertThrows(IllegalStateException.class,
                                                     () -> start("node1", "secret", "obrelia.axonserver.standalone=true"));
        assertEquals(ObreliaConsoleCompatibilityChecker.STANDALONE_ERROR, refused.getMessage());
    }

    @Test
    void aLaterNodeJoinsTheFirstOne() throws Exception {
        // The first node registers with the console. After its context closes, the second start
        // uses the same console, and only the second node's calls are kept. The single join names
        // node1's internal host and port, both contexts and the PRIMARY role.
        start("node1", "secret");
        context.close();
        controllerCalls.clear();
        start("node2", "secret");
        assertEquals(List.of("join:node1.internal:8224:[_admin, default]:PRIMARY"), controllerCalls);
    }

    @Test
    void sendsStatusReports() throws Exception {
        start("node1", "secret");
        // Reports come on the link's own schedule, so the test waits for the first one. Its first
        // replication group carries the stub's state and leader name as text.
        await(() -> !console.statusReports.isEmpty());
        @SuppressWarnings("unchecked")
        Map<String, Object> group = ((List<Map<String, Object>>) console.statusReports.getFirst()
                                                                                      .get("replicationGroups")).getFirst();
        assertEquals("LEADER", group.get("state"));
        assertEquals("node1", group.get("leaderName"));
    }
}
