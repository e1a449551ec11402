/*
 * Starts the full server application against a console running on this machine and checks what
 * passes over the link between them. The console object is static, so its port exists before the
 * property source reads it. Its recorded routes, nodes, answers, status reports and credits are
 * what the tests assert on. ManagedNode swaps in a controller that records each bootstrap in a
 * shared static list and hands licence updates to the server's own controller. One context serves
 * every test, so nothing is reset between them.
 */
package io.obrelia.axonserver;

import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.licensing.LicenseManager;
import io.obrelia.axonserver.limits.BucketMessageThroughputLimiter;
import io.obrelia.axonserver.managed.LocalManagedAxonServerController;
import io.obrelia.axonserver.managed.ManagedAxonServerController;
import io.obrelia.console.client.axonserver.ObreliaConsoleRSocketClient;
import io.obrelia.console.client.axonserver.ObreliaConsoleSettingsService;
import io.obrelia.console.client.axonserver.api.ObreliaConsoleClientSettings;
import io.obrelia.console.client.axonserver.api.messagecredit.PlatformAxonServerMessageCreditProvider;
import io.obrelia.stubs.console.ConsoleStandIn;
import io.rsocket.exceptions.ApplicationErrorException;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.boot.test.context.filter.annotation.TypeExcludeFilters;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.Primary;
import org.springframework.test.annotation.DirtiesContext;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.util.ReflectionTestUtils;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.awaitility.Awaitility.await;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The console link (021) from the server's start behind the licence image check, against the console stand-in on this
 * machine: the authentication setting turns it on, the start runs its runners, the throughput limiter takes its
 * message credits and the server's licence manager gets the licences it is handed. Not standalone: the console refuses
 * standalone nodes. The server's managed-node information provider is its own. Its
 * controller applies the console's licence before it bootstraps, and the licence check refuses the stand-in's licence,
 * so a real start against the stand-in ends there (shown below); {@link ManagedNode}'s controller records the bootstrap
 * instead, and hands licences to the server's own controller. The status reports come from the server's own
 * provider. The context closes with this class, so the link stops with it.
 */
@SpringBootTest(classes = ServerApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = {"obrelia.axonserver.port=8127", "obrelia.axonserver.internal-port=8227",
                "obrelia.platform.authentication=cluster1:secret", "obrelia.platform.host=localhost",
                "obrelia.platform.secure=false"})
@TypeExcludeFilters(ServerApplicationTest.WithoutImageValidator.class)
@Import({ServerApplicationTest.WithoutSeMigration.class, ServerConsoleLinkTest.ManagedNode.class})
@DirtiesContext
class ServerConsoleLinkTest {

    // The password matches the secret half of the authentication property. The last argument fits
    // the credit test: using 6 leaves the 4 that test waits for.
    private static final ConsoleStandIn console = new ConsoleStandIn(
            "secret", Map.of("heartbeatInterval", 100L, "heartbeatTimeout", 5000L, "statusInterval", 100L), 10);
    // A copy-on-write list lets the test thread read entries the link's callback appends, without
    // extra locking.
    private static final List<String> bootstraps = new CopyOnWriteArrayList<>();

    @TestConfiguration
    static class ManagedNode {
        @Bean
        @Primary
        ManagedAxonServerController managedNodeController(LocalManagedAxonServerController server) {
            return new ManagedAxonServerController() {
                public void initializeInitialCluster(String licence, List<String> contexts, boolean admin) {
                    // Records the arguments as one string: an empty licence with contexts _admin
                    // and default and admin true gives ":[_admin, default]:true".
                    bootstraps.add(licence + ":" + contexts + ":" + admin);
                }

                // Joining is ignored and leaves no record, so the bootstrap list holds only
                // initial-cluster calls.
                public void joinExistingCluster(String host, int port, List<String> contexts, String role) {
                }

                public void updateLicense(String licence) {
                    // Forwarding passes pushed licences to the server's real licence check, which
                    // is why the pushed-licence test sees a refusal.
                    server.updateLicense(licence);
                }
            };
        }
    }

    @DynamicPropertySource
    static void folders(DynamicPropertyRegistry registry) throws IOException {
        // Reuses the folder properties of the plain application test so both tests store data the
        // same way.
        ServerApplicationTest.folders(registry);
        // The supplier is read when the context starts, and the console is already listening by
        // then.
        registry.add("obrelia.platform.port", console::port);
    }

    @AfterAll
    static void stopConsole() {
        // Stops the console once every test has run, since all tests share it.
        console.close();
    }

    @Autowired
    ApplicationContext context;

    @Test
    void connectsAndExchangesHeartbeats() {
        // The node must ask for settings before any other route, so the first route the console
        // saw is "settings".
        assertEquals("settings", console.routes.getFirst());
        // Heartbeats every 100 ms should arrive quickly, and the 30 second limit only bounds a
        // slow start.
        await().atMost(Duration.ofSeconds(30)).until(
                () -> console.answersFromNode.stream().anyMatch(answer -> answer.startsWith("heartbeat:")));
        assertTrue(context.getBean(ObreliaConsoleRSocketClient.class).isConnected());
    }

    @Test
    void registersTheNodeAndBootstrapsTheClusterWithTheConsolesLicence() {
        String nodeName = context.getBean(MessagingPlatformConfiguration.class).getName();
        // The console's first registered node must carry the name configured on this server.
        assertEquals(nodeName, console.nodes.getFirst().get("nodeName"));
        assertEquals(List.of(":[_admin, default]:true"), bootstraps);
        // the server's own controller applies the console's licence before it bootstraps: the licence check refuses it
        ManagedAxonServerController server = context.getBean("localManagedAxonServerController",
                                                             ManagedAxonServerController.class);
        // An empty licence on the real controller throws, which shows that a real bootstrap would
        // stop at the licence check.
        assertThrows(IllegalStateException.class,
                     () -> server.initializeInitialCluster("", List.of("_admin", "default"), true));
    }

    @Test
    void sendsStatusReports() {
        await().atMost(Duration.ofSeconds(30)).until(() -> !console.statusReports.isEmpty());
    }

    @Test
    void appliesPushedSettings() {
        // block waits for the console's reply before the field is read.
        console.pushSettings(Map.of("heartbeatInterval", 200L, "heartbeatTimeout", 6000L, "statusInterval", 300L))
               .block();
        // The settings field is private and read by reflection. Record equality compares all three
        // values.
        assertEquals(new ObreliaConsoleClientSettings(200, 6000, 300),
                     ReflectionTestUtils.getField(context.getBean(ObreliaConsoleSettingsService.class), "settings"));
    }

    @Test
    void thePushedLicenceIsRefusedByTheLicenceCheck() {
        // The node's refusal reaches the console as an application error, and the licence manager
        // still reports no valid licence.
        assertThrows(ApplicationErrorException.class, () -> console.pushLicence().block());
        assertFalse(context.getBean(LicenseManager.class).validateSilently());
    }

    @Test
    void theThroughputLimiterUsesTheConsolesMessageCredits() {
        PlatformAxonServerMessageCreditProvider credits = context.getBean(PlatformAxonServerMessageCreditProvider.class);
        // Checks that the limiter holds this exact provider bean, not another instance.
        assertSame(credits, ReflectionTestUtils.getField(context.getBean(BucketMessageThroughputLimiter.class),
                                                         "creditProvider"));
        // Credits arrive from the console after start, so the first attempt is retried until 6 of
        // the 10 can be taken.
        await().atMost(Duration.ofSeconds(30)).until(() -> credits.attemptUseMessageCredits("app", 6));
        // A second request for 6 fails because only 4 remain.
        assertFalse(credits.attemptUseMessageCredits("app", 6));
        // The console must eventually record the remaining 4 credits that the node reports.
        await().atMost(Duration.ofSeconds(30)).until(() -> console.credits() == 4);
    }
}
