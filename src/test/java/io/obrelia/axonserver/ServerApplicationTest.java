/*
 * Boots the complete server once at fixed ports: HTTP 8024, client gRPC 8124 and internal gRPC
 * 8224. The tests exercise it as real clients would, with REST calls through HttpClient and gRPC
 * calls through the generated stubs, and call a few beans directly. Flyway runs without
 * SeMigration, and component scanning skips the classes matched by WithoutImageValidator; the
 * other server test classes reuse both, together with folders. All tests share one context, so
 * tests that register handlers or clients first wait until the registration caches are empty, and
 * they end by completing their streams. The stream helpers at the bottom wrap queues and lambdas
 * as StreamObservers and build handlers that answer in fixed patterns.
 */
package io.obrelia.axonserver;

import com.google.protobuf.ByteString;
import com.google.protobuf.Empty;
import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.stub.StreamObserver;
import io.obrelia.axonserver.admin.eventprocessor.api.EventProcessor;
import io.obrelia.axonserver.admin.eventprocessor.api.EventProcessorAdminService;
import io.obrelia.axonserver.component.instance.Client;
import io.obrelia.axonserver.component.instance.Clients;
import io.obrelia.axonserver.component.processor.EventProcessorStatusRefresh;
import io.obrelia.axonserver.component.processor.balancing.TrackingEventProcessor;
import io.obrelia.axonserver.component.processor.balancing.strategy.LoadBalanceStrategyRepository;
import io.obrelia.axonserver.enterprise.component.processor.balancing.LoadBalancerDelegate;
import io.obrelia.axonserver.component.processor.listener.ClientProcessor;
import io.obrelia.axonserver.enterprise.component.processor.balancing.jpa.AdminProcessorLoadBalancing;
import io.obrelia.axonserver.enterprise.component.processor.balancing.stategy.AdminProcessorLoadBalancingService;
import io.obrelia.axonserver.enterprise.component.processor.balancing.stategy.ReplicationGroupProcessorLoadBalancingService;
import io.obrelia.axonserver.enterprise.replication.logconsumer.ProcessorLBStrategyConsumer;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.cluster.CompletableStreamObserver;
import io.obrelia.axonserver.enterprise.cluster.internal.InternalTransformationService;
import io.obrelia.axonserver.eventstore.transformation.LocalTransformationTask;
import io.obrelia.axonserver.grpc.Principal;
import io.obrelia.axonserver.grpc.event.TransformationId;
import io.obrelia.axonserver.grpc.internal.transformation.InternalStartTransformationRequest;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.internal.ProcessorLBStrategy;
import io.obrelia.axonserver.component.processor.listener.ClientProcessors;
import io.obrelia.axonserver.enterprise.cluster.internal.EventProcessorInstructionService;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.grpc.FlowControl;
import io.obrelia.axonserver.grpc.InstructionResult;
import io.obrelia.axonserver.grpc.MetaDataValue;
import io.obrelia.axonserver.grpc.ProcessingInstruction;
import io.obrelia.axonserver.grpc.ProcessingKey;
import io.obrelia.axonserver.grpc.istruction.result.InstructionResultSource;
import io.obrelia.axonserver.grpc.SerializedObject;
import io.obrelia.axonserver.grpc.command.Command;
import io.obrelia.axonserver.grpc.command.CommandProviderInbound;
import io.obrelia.axonserver.grpc.command.CommandProviderOutbound;
import io.obrelia.axonserver.grpc.command.CommandResponse;
import io.obrelia.axonserver.grpc.command.CommandServiceGrpc;
import io.obrelia.axonserver.grpc.command.CommandSubscription;
import io.obrelia.axonserver.grpc.internal.ClientEventProcessor;
import io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment;
import io.obrelia.axonserver.grpc.control.ClientIdentification;
import io.obrelia.axonserver.grpc.control.EventProcessorInfo;
import io.obrelia.axonserver.grpc.control.Heartbeat;
import io.obrelia.axonserver.grpc.control.PlatformInboundInstruction;
import io.obrelia.axonserver.grpc.control.PlatformOutboundInstruction;
import io.obrelia.axonserver.grpc.control.PlatformServiceGrpc;
import io.obrelia.axonserver.grpc.query.QueryComplete;
import io.obrelia.axonserver.grpc.query.QueryProviderInbound;
import io.obrelia.axonserver.grpc.query.QueryProviderOutbound;
import io.obrelia.axonserver.grpc.query.QueryRequest;
import io.obrelia.axonserver.grpc.query.QueryResponse;
import io.obrelia.axonserver.grpc.query.QueryServiceGrpc;
import io.obrelia.axonserver.grpc.query.QuerySubscription;
import io.obrelia.axonserver.grpc.query.QueryUpdate;
import io.obrelia.axonserver.grpc.query.QueryUpdateComplete;
import io.obrelia.axonserver.grpc.query.SubscriptionQuery;
import io.obrelia.axonserver.grpc.query.SubscriptionQueryRequest;
import io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse;
import io.obrelia.axonserver.grpc.event.dcb.AppendEventsRequest;
import io.obrelia.axonserver.grpc.event.dcb.AppendEventsResponse;
import io.obrelia.axonserver.grpc.event.dcb.ConsistencyCondition;
import io.obrelia.axonserver.grpc.event.dcb.DcbEventStoreGrpc;
import io.obrelia.axonserver.grpc.event.dcb.GetHeadRequest;
import io.obrelia.axonserver.grpc.event.dcb.GetTailRequest;
import io.obrelia.axonserver.grpc.event.dcb.SourceEventsRequest;
import io.obrelia.axonserver.grpc.event.dcb.StreamEventsRequest;
import io.obrelia.axonserver.message.command.CommandRegistrationCache;
import io.obrelia.axonserver.message.query.QueryRegistrationCache;
import io.obrelia.axonserver.transport.rest.json.StreamingProcessor;
import db.callback.SeMigration;
import org.flywaydb.core.Flyway;
import org.flywaydb.core.api.callback.Callback;
import org.flywaydb.core.api.configuration.ClassicConfiguration;
import org.springframework.boot.flyway.autoconfigure.FlywayMigrationStrategy;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.TypeExcludeFilter;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.filter.annotation.TypeExcludeFilters;
import org.springframework.context.ApplicationContext;
import org.springframework.core.type.classreading.MetadataReader;
import org.springframework.core.type.classreading.MetadataReaderFactory;
import org.springframework.data.repository.CrudRepository;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.awaitility.Awaitility.await;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Starts the whole server context, as the start class joins it, behind the licence image check
 * (ImageValidator is left out), started standalone as the README starts it, on a file-based H2 control database in a
 * temporary folder. Hibernate validates the migrated schema against every entity in the build.
 */
@SpringBootTest(classes = ServerApplication.class, webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT,
        properties = {"obrelia.axonserver.standalone=true", "spring.jpa.hibernate.ddl-auto=validate"})
@TypeExcludeFilters(ServerApplicationTest.WithoutImageValidator.class)
@Import(ServerApplicationTest.WithoutSeMigration.class)
class ServerApplicationTest {

    /**
     * Flyway always runs the callbacks of db/callback; SeMigration's before-migrate check stops every start for want of
     * its wiped SQL (README), so the tests migrate without it, as they start without ImageValidator.
     */
    @TestConfiguration
    static class WithoutSeMigration {
        /**
         * Spring Boot calls this strategy in place of its own migrate, while the Flyway bean is
         * initialised, so the schema that Hibernate validates is already migrated.
         */
        @Bean
        FlywayMigrationStrategy migrateWithoutSeMigration() {
            return flyway -> {
                ClassicConfiguration configuration = (ClassicConfiguration) flyway.getConfiguration();
                // setCallbacks replaces the whole array with a copy that holds every configured
                // callback except SeMigration instances, in their original order, so the other
                // callbacks still run.
                configuration.setCallbacks(Arrays.stream(configuration.getCallbacks())
                                                 .filter(callback -> !(callback instanceof SeMigration))
                                                 .toArray(Callback[]::new));
                flyway.migrate();
            };
        }
    }

    @DynamicPropertySource
    static void folders(DynamicPropertyRegistry registry) throws IOException {
        // A new directory is made on each call, so every context that uses this method gets its
        // own control database, event and snapshot data, and replication log.
        Path dir = Files.createTempDirectory("server-test");
        registry.add("obrelia.axonserver.controldb-path", () -> dir.resolve("controldb").toString());
        // Events and snapshots share the same data folder.
        registry.add("obrelia.axonserver.event.storage", () -> dir.resolve("data").toString());
        registry.add("obrelia.axonserver.snapshot.storage", () -> dir.resolve("data").toString());
        registry.add("obrelia.axonserver.replication.log-storage-folder", () -> dir.resolve("log").toString());
    }

    @Autowired
    ApplicationContext context;

    /**
     * Opens a channel to the context's client gRPC server (the {@code Gateway} bean) on this machine.
     */
    private ManagedChannel clientChannel() {
        // 8124 is the client gRPC port the tests expect; each caller shuts the channel down in
        // finally.
        return ManagedChannelBuilder.forAddress("127.0.0.1", 8124).usePlaintext().build();
    }

    @Test
    void serverStartsBehindImageCheck() throws Exception {
        Flyway flyway = context.getBean(Flyway.class);
        // No pending migrations and at least one applied one show that Flyway migrated the control
        // database during start.
        assertEquals(0, flyway.info().pending().length);
        assertTrue(flyway.info().applied().length > 0);

        Map<String, CrudRepository> repositories = context.getBeansOfType(CrudRepository.class);
        assertFalse(repositories.isEmpty());
        // count queries every repository once, so each repository's table must exist and be
        // readable.
        repositories.values().forEach(CrudRepository::count);
    }

    /**
     * Without a licence (none uploaded, none in the licence directory) the node reports itself unregistered, under
     * the community limits of Limits and the file licence manager.
     */
    /**
     * A strategy that reaches a replication group's log is stored per processor and context and read back; a newer
     * strategy for the same processor replaces the one that was read before, and a deleted context leaves none.
     */
    @Test
    void processorLoadBalancingStrategyFromTheLogIsStoredPerProcessorAndContext() throws Exception {
        // The consumer is given log entries directly for the group lb-group, without a replicated
        // log in between.
        ProcessorLBStrategyConsumer consumer = context.getBean(ProcessorLBStrategyConsumer.class);
        ReplicationGroupProcessorLoadBalancingService service =
                context.getBean(ReplicationGroupProcessorLoadBalancingService.class);
        // The key a strategy is looked up by is processor name, context and token store
        // identifier, the same three values the log entry carries.
        TrackingEventProcessor processor = new TrackingEventProcessor("orders", "lb-context", "store-1");
        ProcessorLBStrategy.Builder strategy = ProcessorLBStrategy.newBuilder().setProcessor("orders")
                                                                  .setContext("lb-context")
                                                                  .setTokenStoreIdentifier("store-1")
                                                                  .setStrategy("threadNumber");
        consumer.consumeLogEntry("lb-group", logEntry(strategy.build()));
        assertEquals("threadNumber", service.findByContext("lb-context").get(0).strategy());

        // Example: the first entry stored threadNumber for orders in lb-context. This second
        // entry, with the same key and strategy default, leaves a one-element list holding
        // default, not two entries.
        consumer.consumeLogEntry("lb-group", logEntry(strategy.setStrategy("default").build()));
        assertEquals(List.of("default"),
                     service.findByContext("lb-context").stream().map(lb -> lb.strategy()).toList());
        assertEquals("default", service.findById(processor).orElseThrow().strategy());
        assertTrue(service.findByContext("other-context").isEmpty());

        service.deleteByContext("lb-context");
        // After deleteByContext the key is no longer found.
        assertTrue(service.findById(processor).isEmpty());
    }

    // Only the serialized object's data is filled in, with the strategy's protobuf bytes; the
    // consumer reads the strategy from them.
    private static Entry logEntry(ProcessorLBStrategy strategy) {
        return Entry.newBuilder()
                    .setSerializedObject(io.obrelia.axonserver.grpc.cluster.SerializedObject.newBuilder()
                                                                                            .setData(strategy.toByteString()))
                    .build();
    }

    /**
     * The cluster controller registers this node in the control database on start; the nodes endpoint lists it.
     */
    @Test
    void clusterControllerRegistersThisNodeAndTheNodesEndpointListsIt() throws Exception {
        // 8024 is the HTTP port; the body must list this node with its internal gRPC port 8224.
        HttpResponse<String> response = HttpClient.newHttpClient().send(
                HttpRequest.newBuilder(URI.create("http://localhost:8024/v2/nodes")).build(),
                HttpResponse.BodyHandlers.ofString());
        assertEquals(200, response.statusCode(), response.body());
        assertTrue(response.body().contains("\"internalGrpcPort\":8224"), response.body());
    }

    /**
     * The storage location types (the file type), the storage locations and the backups are listed from the start.
     */
    @Test
    void storageTypesStorageLocationsAndBackupsListed() throws Exception {
        HttpClient http = HttpClient.newHttpClient();
        HttpResponse<String> types = http.send(
                HttpRequest.newBuilder(URI.create("http://localhost:8024/v2/storagetypes")).build(),
                HttpResponse.BodyHandlers.ofString());
        assertEquals(200, types.statusCode(), types.body());
        // The file storage type must be among the types.
        assertTrue(types.body().contains("\"name\":\"file\""), types.body());
        // Both lists may be empty; each must answer 200 with a JSON array.
        for (String path : List.of("/v2/storages", "/v2/backup")) {
            HttpResponse<String> listed = http.send(
                    HttpRequest.newBuilder(URI.create("http://localhost:8024" + path)).build(),
                    HttpResponse.BodyHandlers.ofString());
            assertEquals(200, listed.statusCode(), path + ": " + listed.body());
            assertTrue(listed.body().startsWith("["), path + ": " + listed.body());
        }
    }

    /**
     * No context is stored (the default context's name is wiped), so no migration is listed; a migration to DCB is
     * refused while the migration setting is off, as it is by default.
     */
    @Test
    void contextMigrationsListedAndAMigrationRefusedUntilEnabled() throws Exception {
        HttpClient http = HttpClient.newHttpClient();
        HttpResponse<String> listed = http.send(
                HttpRequest.newBuilder(URI.create("http://localhost:8024/v2/migrations")).build(),
                HttpResponse.BodyHandlers.ofString());
        assertEquals(200, listed.statusCode(), listed.body());
        // An empty JSON array: with no stored context there is no migration to list.
        assertEquals("[]", listed.body());
        HttpResponse<String> started = http.send(
                HttpRequest.newBuilder(URI.create("http://localhost:8024/v2/migrations"))
                           .header("Content-Type", "application/json")
                           .POST(HttpRequest.BodyPublishers.ofString("{\"context\":\"default\"}")).build(),
                HttpResponse.BodyHandlers.ofString());
        // The expected status comes from the error code's own HTTP mapping, so the test follows
        // that mapping rather than a fixed number.
        assertEquals(ErrorCode.MIGRATION_NOT_ENABLED.getHttpCode().value(), started.statusCode(), started.body());
    }

    /**
     * A transformation request goes through the clustered transformation service to the context's log; the default
     * context is not stored (its name is a wiped string), so the start is refused. The task that applies
     * transformations runs from the server's start.
     */
    @Test
    void eventTransformationOfAContextThatIsNotStoredIsRefused() {
        InternalTransformationService transformations = context.getBean(InternalTransformationService.class);
        Principal alice = Principal.newBuilder().setUser("alice").build();
        // The CompletionException is thrown by join in call, and its cause carries the service's
        // refusal.
        java.util.concurrent.CompletionException refused = assertThrows(
                java.util.concurrent.CompletionException.class,
                () -> this.<com.google.protobuf.Empty>call(observer -> transformations.startTransformation(
                        InternalStartTransformationRequest.newBuilder().setContext("default")
                                                          .setTransformationId(TransformationId.newBuilder()
                                                                                               .setId("fix-orders"))
                                                          .setDescription("fix the orders").setPrincipal(alice)
                                                          .build(), observer)));
        assertTrue(refused.getCause().getMessage().contains("context not found"), refused.getCause().toString());
        // The transformation task stays running even though the request was refused.
        assertTrue(context.getBean(LocalTransformationTask.class).isRunning());
    }

    // Turns a service method that answers through a StreamObserver into a plain result:
    // CompletableStreamObserver completes the future and join waits for it. orTimeout fails a
    // silent call after 10 seconds; that timeout also arrives as a CompletionException, but its
    // cause is a TimeoutException, so a message check on the cause tells the two apart.
    private <T> T call(java.util.function.Consumer<StreamObserver<T>> request) {
        java.util.concurrent.CompletableFuture<T> result = new java.util.concurrent.CompletableFuture<>();
        request.accept(new CompletableStreamObserver<>(result));
        return result.orTimeout(10, TimeUnit.SECONDS).join();
    }

    @Test
    void licenceIsReportedUnregisteredWithoutALicence() throws Exception {
        HttpResponse<String> response = HttpClient.newHttpClient().send(
                HttpRequest.newBuilder(URI.create("http://localhost:8024/v2/resources/license")).build(),
                HttpResponse.BodyHandlers.ofString());
        assertEquals(200, response.statusCode(), response.body());
        // Without a licence the node must report itself unregistered, with a single cluster node.
        assertTrue(response.body().contains("\"unregistered\":true"), response.body());
        assertTrue(response.body().contains("\"clusterNodes\":1"), response.body());
    }

    /**
     * Outside the production profile the OpenAPI docs list the REST endpoints.
     */
    @Test
    void openApiDocsListTheRestEndpoints() throws Exception {
        // /v3/api-docs is the springdoc default path; the health endpoint must be among the listed
        // paths.
        HttpResponse<String> response = HttpClient.newHttpClient().send(
                HttpRequest.newBuilder(URI.create("http://localhost:8024/v3/api-docs")).build(),
                HttpResponse.BodyHandlers.ofString());
        assertEquals(200, response.statusCode(), response.body());
        assertTrue(response.body().contains("\"/v2/health\""), response.body());
    }

    /**
     * A client on the generated stubs, through the client gRPC server: it registers on its instruction stream, its
     * heartbeat is answered, the result of an instruction that it sends reaches the result's subscriber, and it is
     * listed as connected until it closes the stream.
     */
    @Test
    void clientConnectsThroughPlatformServiceAndIsListed() throws Exception {
        ManagedChannel channel = clientChannel();
        try {
            // The primary's client port is 8124, this node's own, since the standalone node is its
            // own primary.
            assertEquals(8124, PlatformServiceGrpc.newBlockingStub(channel)
                                                  .getPlatformServer(ClientIdentification.newBuilder()
                                                                                         .setClientId("client-1")
                                                                                         .build())
                                                  .getPrimary().getGrpcPort());
            BlockingQueue<PlatformOutboundInstruction> received = new LinkedBlockingQueue<>();
            // openStream is bidirectional: the returned observer sends to the server, and collect
            // puts whatever the server sends into received.
            StreamObserver<PlatformInboundInstruction> stream = PlatformServiceGrpc.newStub(channel)
                                                                                   .openStream(collect(received));
            // Registration comes first, so the heartbeat that follows belongs to client-1 of
            // component billing.
            stream.onNext(PlatformInboundInstruction.newBuilder()
                                                    .setRegister(ClientIdentification.newBuilder()
                                                                                     .setClientId("client-1")
                                                                                     .setComponentName("billing"))
                                                    .build());
            stream.onNext(PlatformInboundInstruction.newBuilder().setHeartbeat(Heartbeat.getDefaultInstance()).build());

            // The first instruction back must be the heartbeat reply; poll waits up to 10 seconds.
            assertTrue(received.poll(10, TimeUnit.SECONDS).hasHeartbeat());
            Clients clients = context.getBean(Clients.class);
            // The only connected client is expected to be this one, because every test closes its
            // streams; its context is default since the registration named none.
            Client client = clients.iterator().next();
            assertEquals(List.of("client-1", "billing", "default"), List.of(client.id(), client.component(), client.context()));

            BlockingQueue<InstructionResult> results = new LinkedBlockingQueue<>();
            // The subscription to instruction-1's result is made before the result is sent, so the
            // result cannot arrive unobserved; it lapses after 10 seconds.
            context.getBean(InstructionResultSource.Factory.class).onInstructionResultFor("instruction-1")
                   .subscribe(results::add, () -> { }, java.time.Duration.ofSeconds(10));
            stream.onNext(PlatformInboundInstruction.newBuilder().setResult(InstructionResult.newBuilder()
                    .setInstructionId("instruction-1").setSuccess(true)).build());
            assertTrue(results.poll(10, TimeUnit.SECONDS).getSuccess());

            stream.onCompleted();
            // Completing the stream disconnects the client; the wait covers the server's cleanup.
            await().atMost(10, TimeUnit.SECONDS).until(() -> !clients.iterator().hasNext());
        } finally {
            channel.shutdownNow();
        }
    }

    /**
     * A client on the generated stubs reports the status of its event processor on its instruction stream: the
     * processor is listed with the client's component until the client leaves, and the admin service shows it by
     * component with its instances and its warning of unclaimed segments, and over HTTP with the load-balancing
     * strategy stored for it (EnterpriseEventProcessorAdminService); instructions for it that come in
     * through the internal instruction service (pause, release a segment) reach the client on its stream.
     */
    @Test
    void eventProcessorStatusIsListedAndInstructionsReachTheClient() throws Exception {
        ManagedChannel channel = clientChannel();
        try {
            BlockingQueue<PlatformOutboundInstruction> received = new LinkedBlockingQueue<>();
            StreamObserver<PlatformInboundInstruction> stream = PlatformServiceGrpc.newStub(channel)
                                                                                   .openStream(collect(received));
            stream.onNext(PlatformInboundInstruction.newBuilder().setRegister(
                    ClientIdentification.newBuilder().setClientId("client-2").setComponentName("invoicing")).build());
            // Worked example: one segment, 0, that is one part of 2 covers half of the processor's
            // work and leaves the other half unclaimed, which makes the warning checked below
            // active.
            stream.onNext(PlatformInboundInstruction.newBuilder().setEventProcessorInfo(
                    EventProcessorInfo.newBuilder().setProcessorName("invoices").setActiveThreads(1)
                                      .setRunning(true).setIsStreamingProcessor(true)
                                      .addSegmentStatus(EventProcessorInfo.SegmentStatus.newBuilder().setSegmentId(0)
                                                                                        .setOnePartOf(2))).build());
            ClientProcessors processors = context.getBean(ClientProcessors.class);
            // The status is handled asynchronously, so the wait covers the time before the
            // processor is listed.
            await().atMost(10, TimeUnit.SECONDS).until(() -> processors.iterator().hasNext());
            ClientProcessor processor = processors.iterator().next();
            assertEquals(List.of("client-2", "invoicing", "invoices"),
                         List.of(processor.clientId(), processor.component(),
                                 processor.eventProcessorInfo().getProcessorName()));
            // single().block() requires exactly one processor for the component invoicing.
            EventProcessor invoices = context.getBean(EventProcessorAdminService.class)
                                             .eventProcessorsByComponent("invoicing",
                                                                         new UsernameAuthentication("admin"))
                                             .single().block();
            StreamingProcessor view = new StreamingProcessor(invoices);
            assertEquals("client-2", view.instances().iterator().next().clientId());
            assertTrue(view.warnings().iterator().next().active());
            // A strategy is stored directly for invoices in default, with an empty token store id,
            // for the HTTP listing to show.
            context.getBean(AdminProcessorLoadBalancingService.class).save(new AdminProcessorLoadBalancing(
                    new TrackingEventProcessor("invoices", "default", ""), "threadNumber"));
            // Waits up to 30 seconds for this node to become the admin node before the HTTP
            // listing is read.
            await().atMost(30, TimeUnit.SECONDS).until(context.getBean(ClusterController.class)::isAdminNode);
            assertTrue(HttpClient.newHttpClient().send(
                    HttpRequest.newBuilder(URI.create("http://localhost:8024/v2/components/invoicing/processors"))
                               .build(), HttpResponse.BodyHandlers.ofString()).body()
                                 .contains("\"loadBalancingStrategyName\":\"threadNumber\""));

            EventProcessorInstructionService instructions = context.getBean(EventProcessorInstructionService.class);
            // The result observers collect into queues nobody reads; only the instructions on the
            // client's own stream are checked.
            instructions.pauseClientEventProcessor(ClientEventProcessor.newBuilder().setContext("default")
                                                                       .setClientId("client-2")
                                                                       .setProcessorName("invoices").build(),
                                                   collect(new LinkedBlockingQueue<>()));
            instructions.releaseSegment(ClientEventProcessorSegment.newBuilder().setContext("default")
                                                                   .setClientId("client-2")
                                                                   .setProcessorName("invoices")
                                                                   .setSegmentIdentifier(1).build(),
                                        collect(new LinkedBlockingQueue<>()));
            // The pause is sent first and so is polled first; the release that follows carries
            // segment 1.
            assertEquals("invoices", received.poll(10, TimeUnit.SECONDS).getPauseEventProcessor().getProcessorName());
            assertEquals(1, received.poll(10, TimeUnit.SECONDS).getReleaseSegment().getSegmentIdentifier());

            stream.onCompleted();
            // Once the client leaves, its processor is no longer listed.
            await().atMost(10, TimeUnit.SECONDS).until(() -> !processors.iterator().hasNext());
        } finally {
            channel.shutdownNow();
        }
    }

    /**
     * Two instances of a processor on the generated stubs, one with three segments and no free thread, one with none
     * and free threads: the load balancer asks both for their status, and as they answer, the default strategy (no
     * strategy is stored for the processor) has the busy instance release a segment.
     */
    @Test
    void loadBalancerHasTheBusiestInstanceReleaseASegment() throws Exception {
        ManagedChannel channel = clientChannel();
        try {
            BlockingQueue<PlatformOutboundInstruction> busyReceived = new LinkedBlockingQueue<>();
            // Worked example: the busy instance runs segments 0, 1 and 2, each one part of 3, so
            // it holds all the work with no thread free; the idle instance holds no segment and
            // has two threads free.
            EventProcessorInfo.Builder busy = EventProcessorInfo.newBuilder().setProcessorName("ledger")
                                                                .setActiveThreads(3).setAvailableThreads(0);
            for (int segment = 0; segment < 3; segment++) {
                busy.addSegmentStatus(EventProcessorInfo.SegmentStatus.newBuilder().setSegmentId(segment)
                                                                      .setOnePartOf(3));
            }
            StreamObserver<PlatformInboundInstruction> busyStream = processorInstance(channel, "client-3", busy.build(),
                                                                                     busyReceived);
            StreamObserver<PlatformInboundInstruction> idleStream = processorInstance(
                    channel, "client-4", EventProcessorInfo.newBuilder().setProcessorName("ledger")
                                                           .setAvailableThreads(2).build(), new LinkedBlockingQueue<>());
            ClientProcessors processors = context.getBean(ClientProcessors.class);
            // Only ledger's instances are counted, and both must be listed before balancing
            // starts.
            await().atMost(10, TimeUnit.SECONDS).until(() -> java.util.stream.StreamSupport.stream(
                    processors.spliterator(), false).filter(p -> p.eventProcessorInfo().getProcessorName()
                                                                  .equals("ledger")).count() == 2);

            // The load balancer is built here from the context's status refresh, strategy service
            // and strategy repository, with a scheduler of its own, and asked to balance ledger in
            // default with an empty token store id.
            new LoadBalancerDelegate(context.getBean(EventProcessorStatusRefresh.class)::run,
                                     context.getBean(ReplicationGroupProcessorLoadBalancingService.class),
                                     context.getBean(LoadBalanceStrategyRepository.class),
                                     java.util.concurrent.Executors.newSingleThreadScheduledExecutor(), 0)
                    .balance(new TrackingEventProcessor("ledger", "default", ""));
            // Status requests come first and are answered by processorInstance; the loop skips
            // them until another instruction arrives or a poll waits 20 seconds in vain.
            PlatformOutboundInstruction instruction = busyReceived.poll(20, TimeUnit.SECONDS);
            while (instruction != null && instruction.hasRequestEventProcessorInfo()) {
                instruction = busyReceived.poll(20, TimeUnit.SECONDS);
            }
            // The busy instance is told to release segment 0 of ledger.
            assertEquals(List.of("ledger", 0), List.of(instruction.getReleaseSegment().getProcessorName(),
                                                       instruction.getReleaseSegment().getSegmentIdentifier()));
            busyStream.onCompleted();
            idleStream.onCompleted();
            await().atMost(10, TimeUnit.SECONDS).until(() -> !processors.iterator().hasNext());
        } finally {
            channel.shutdownNow();
        }
    }

    /**
     * Opens a client's instruction stream that reports the status of its processor, and again whenever asked.
     */
    private static StreamObserver<PlatformInboundInstruction> processorInstance(ManagedChannel channel, String client,
            EventProcessorInfo status, BlockingQueue<PlatformOutboundInstruction> received) {
        // The report is built once and is sent both at start and on every status request.
        PlatformInboundInstruction report = PlatformInboundInstruction.newBuilder().setEventProcessorInfo(status)
                                                                      .build();
        // The observer's callback needs the stream that openStream returns, so it reaches the
        // stream through this reference, which is set right after.
        AtomicReference<StreamObserver<PlatformInboundInstruction>> stream = new AtomicReference<>();
        stream.set(PlatformServiceGrpc.newStub(channel).openStream(collectInto(instruction -> {
            received.add(instruction);
            if (instruction.hasRequestEventProcessorInfo()) {
                // A StreamObserver must not be called from two threads at once, so the callback
                // thread and the caller both lock the reference while sending.
                synchronized (stream) {
                    stream.get().onNext(report);
                }
            }
        })));
        // The lock is held across both sends, so register goes before the first report, and a
        // request that comes in meanwhile waits for both.
        synchronized (stream) {
            stream.get().onNext(PlatformInboundInstruction.newBuilder().setRegister(
                    ClientIdentification.newBuilder().setClientId(client).setComponentName("accounting")).build());
            stream.get().onNext(report);
        }
        return stream.get();
    }

    /**
     * A command handler and a sender on the generated stubs, through the client gRPC server: the handler is registered
     * with the load factor it subscribed with, the command reaches the handler and its response the sender; a command
     * without a handler gets HANDLER_NOT_FOUND.
     */
    @Test
    void commandIsDispatchedToItsHandlerAndAnswered() {
        ManagedChannel channel = clientChannel();
        try {
            // Example: PlaceOrder is handled by component orders, registered as orders-1 with load
            // factor 50 and 10 permits.
            StreamObserver<CommandProviderOutbound> handler = commandHandler(channel, "PlaceOrder", "orders");
            await().atMost(10, TimeUnit.SECONDS)
                   .until(() -> !context.getBean(CommandRegistrationCache.class).getAll().isEmpty());
            // The cache is read two levels deep to reach its first entry; this handler is the only
            // one registered.
            assertEquals(50, context.getBean(CommandRegistrationCache.class).getAll().values().iterator().next()
                                    .iterator().next().getLoadFactor());

            CommandServiceGrpc.CommandServiceBlockingStub sender = CommandServiceGrpc.newBlockingStub(channel);
            // The blocking dispatch returns once the handler's response is back; the handler
            // echoes the payload and prefixes the id.
            CommandResponse response = sender.dispatch(command("c-1", "PlaceOrder"));
            assertEquals("response-to-c-1", response.getMessageIdentifier());
            assertEquals("order 42", response.getPayload().getData().toStringUtf8());
            // A command with no handler is answered with an error code in the response rather than
            // a failed call.
            assertEquals(ErrorCode.HANDLER_NOT_FOUND.getCode(), sender.dispatch(command("c-2", "CancelOrder"))
                                                                      .getErrorCode());
            // Completing the stream unsubscribes the handler; later tests wait until the cache is
            // empty.
            handler.onCompleted();
        } finally {
            channel.shutdownNow();
        }
    }

    /**
     * A command handler for the command on the generated stubs: it answers each command with its payload, as
     * "response-to-" its message id.
     */
    private static StreamObserver<CommandProviderOutbound> commandHandler(ManagedChannel channel, String commandName,
                                                                          String component) {
        AtomicReference<StreamObserver<CommandProviderOutbound>> handler = new AtomicReference<>();
        // The anonymous observer answers each inbound message as a command, through the reference
        // that is set just after openStream returns.
        handler.set(CommandServiceGrpc.newStub(channel).openStream(new StreamObserver<>() {
            @Override
            public void onNext(CommandProviderInbound inbound) {
                Command command = inbound.getCommand();
                // The request identifier ties the answer to the command, and the payload is
                // returned unchanged.
                handler.get().onNext(CommandProviderOutbound.newBuilder().setCommandResponse(
                        CommandResponse.newBuilder()
                                       .setMessageIdentifier("response-to-" + command.getMessageIdentifier())
                                       .setRequestIdentifier(command.getMessageIdentifier())
                                       .setPayload(command.getPayload())).build());
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onCompleted() {
            }
        }));
        // The subscription registers the handler, and the 10 permits let the server send it up to
        // 10 commands.
        handler.get().onNext(CommandProviderOutbound.newBuilder().setSubscribe(
                CommandSubscription.newBuilder().setCommand(commandName).setClientId(component + "-1")
                                   .setComponentName(component).setLoadFactor(50)).build());
        handler.get().onNext(permits(10));
        return handler.get();
    }

    /**
     * A command beyond the permits that its handler granted waits in the handler's queue (listed by
     * v1/commands/queues); a command waiting at a handler that leaves before it answers gets COMMAND_DISPATCH_ERROR,
     * whether it reached the handler or still waited for a permit.
     */
    @Test
    void commandOfAHandlerThatLeavesGetsAnError() throws Exception {
        // Starts only after earlier handlers are gone, so the queue checked below belongs to this
        // handler.
        await().atMost(10, TimeUnit.SECONDS)
               .until(() -> context.getBean(CommandRegistrationCache.class).getAll().isEmpty());
        ManagedChannel channel = clientChannel();
        try {
            BlockingQueue<CommandProviderInbound> received = new LinkedBlockingQueue<>();
            StreamObserver<CommandProviderOutbound> handler = CommandServiceGrpc.newStub(channel)
                                                                                .openStream(collect(received));
            handler.onNext(CommandProviderOutbound.newBuilder().setSubscribe(
                    CommandSubscription.newBuilder().setCommand("ShipOrder").setClientId("handler-2")
                                       .setComponentName("shipping")).build());
            // One permit lets the server send one command before the handler grants more.
            handler.onNext(permits(1));
            await().atMost(10, TimeUnit.SECONDS)
                   .until(() -> !context.getBean(CommandRegistrationCache.class).getAll().isEmpty());

            BlockingQueue<CommandResponse> responses = new LinkedBlockingQueue<>();
            CommandServiceGrpc.newStub(channel).dispatch(command("c-3", "ShipOrder"), collect(responses));
            // c-3 uses the single permit and reaches the handler.
            assertEquals("c-3", received.poll(10, TimeUnit.SECONDS).getCommand().getMessageIdentifier());
            CommandServiceGrpc.newStub(channel).dispatch(command("c-4", "ShipOrder"), collect(responses));
            // c-4 has no permit left and waits in the handler's queue, so the queue endpoint shows
            // size 1 and nothing more reaches the handler.
            await().atMost(10, TimeUnit.SECONDS).until(() -> HttpClient.newHttpClient().send(
                    HttpRequest.newBuilder(URI.create("http://localhost:8024/v1/commands/queues")).build(),
                    HttpResponse.BodyHandlers.ofString()).body().contains("\"size\":1"));
            assertTrue(received.isEmpty());
            // The handler leaves without answering c-3 and without granting a permit for c-4.
            handler.onCompleted();
            // Both commands, the delivered c-3 and the queued c-4, are answered with
            // COMMAND_DISPATCH_ERROR.
            for (int i = 0; i < 2; i++) {
                assertEquals(ErrorCode.COMMAND_DISPATCH_ERROR.getCode(),
                             responses.poll(10, TimeUnit.SECONDS).getErrorCode());
            }
            await().atMost(10, TimeUnit.SECONDS)
                   .until(() -> context.getBean(CommandRegistrationCache.class).getAll().isEmpty());
        } finally {
            channel.shutdownNow();
        }
    }

    /**
     * Two query handlers of different components and a sender on the generated stubs, through the client gRPC
     * server: the query reaches both handlers, and both responses stream back before the call completes.
     */
    @Test
    void queryReachesEachComponentAndAllResponsesStreamBack() {
        ManagedChannel channel = clientChannel();
        try {
            List<StreamObserver<QueryProviderOutbound>> handlers = List.of(queryHandler(channel, "stock"),
                                                                           queryHandler(channel, "pricing"));
            // Two clients in the registration cache means one registration per component.
            await().atMost(10, TimeUnit.SECONDS)
                   .until(() -> context.getBean(QueryRegistrationCache.class).getClients().size() == 2);

            List<String> responses = new ArrayList<>();
            // The blocking stub's iterator yields the streamed responses and ends when the query
            // completes.
            QueryServiceGrpc.newBlockingStub(channel)
                            .query(QueryRequest.newBuilder().setMessageIdentifier("q-1").setQuery("FindOrder")
                                               .setClientId("sender-1").build())
                            .forEachRemaining(response -> responses.add(response.getMessageIdentifier()));
            // Each handler names its response component-id, so the set must be stock-q-1 and
            // pricing-q-1, in either order.
            assertEquals(Set.of("stock-q-1", "pricing-q-1"), Set.copyOf(responses));
            handlers.forEach(StreamObserver::onCompleted);
        } finally {
            channel.shutdownNow();
        }
    }

    /**
     * A query that waits for a handler that leaves before it answers completes without its response.
     */
    @Test
    void queryOfAHandlerThatLeavesCompletes() throws Exception {
        QueryRegistrationCache registrations = context.getBean(QueryRegistrationCache.class);
        // Registrations left from earlier tests must be gone first.
        await().atMost(10, TimeUnit.SECONDS).until(() -> registrations.getClients().isEmpty());
        ManagedChannel channel = clientChannel();
        try {
            BlockingQueue<QueryProviderInbound> received = new LinkedBlockingQueue<>();
            StreamObserver<QueryProviderOutbound> handler = QueryServiceGrpc.newStub(channel)
                                                                            .openStream(collect(received));
            handler.onNext(QueryProviderOutbound.newBuilder().setSubscribe(
                    QuerySubscription.newBuilder().setQuery("FindInvoice").setResultName("Invoice")
                                     .setClientId("invoices-1").setComponentName("invoices")).build());
            handler.onNext(QueryProviderOutbound.newBuilder().setFlowControl(FlowControl.newBuilder().setPermits(10))
                                                .build());
            await().atMost(10, TimeUnit.SECONDS).until(() -> !registrations.getClients().isEmpty());

            java.util.Iterator<QueryResponse> responses = QueryServiceGrpc.newBlockingStub(channel)
                    .withDeadlineAfter(20, TimeUnit.SECONDS)
                    .query(QueryRequest.newBuilder().setMessageIdentifier("q-2").setQuery("FindInvoice").build());
            assertEquals("q-2", received.poll(10, TimeUnit.SECONDS).getQuery().getMessageIdentifier());
            handler.onCompleted();
            // No response arrives: the handler left before answering, and hasNext returns false as
            // the call completes.
            assertFalse(responses.hasNext());
            await().atMost(10, TimeUnit.SECONDS).until(() -> registrations.getClients().isEmpty());
        } finally {
            channel.shutdownNow();
        }
    }

    /**
     * A query with a TIMEOUT instruction that its handler leaves unanswered gets QUERY_TIMEOUT from the query cache's
     * periodic check.
     */
    @Test
    void queryNotAnsweredInTimeGetsQueryTimeout() {
        QueryRegistrationCache registrations = context.getBean(QueryRegistrationCache.class);
        await().atMost(10, TimeUnit.SECONDS).until(() -> registrations.getClients().isEmpty());
        ManagedChannel channel = clientChannel();
        try {
            // This handler subscribes but is given no permits and never answers, so only the
            // timeout can end the query.
            StreamObserver<QueryProviderOutbound> handler = QueryServiceGrpc.newStub(channel)
                                                                            .openStream(collect(new LinkedBlockingQueue<>()));
            handler.onNext(QueryProviderOutbound.newBuilder().setSubscribe(
                    QuerySubscription.newBuilder().setQuery("FindReceipt").setResultName("Receipt")
                                     .setClientId("receipts-1").setComponentName("receipts")).build());
            await().atMost(10, TimeUnit.SECONDS).until(() -> !registrations.getClients().isEmpty());

            // The TIMEOUT processing instruction carries its value as a number.
            QueryRequest query = QueryRequest.newBuilder().setMessageIdentifier("q-3").setQuery("FindReceipt")
                    .addProcessingInstructions(ProcessingInstruction.newBuilder().setKey(ProcessingKey.TIMEOUT)
                                                                    .setValue(MetaDataValue.newBuilder().setNumberValue(100)))
                    .build();
            // The first response carries the QUERY_TIMEOUT error code; the deadline only bounds
            // the wait.
            assertEquals(ErrorCode.QUERY_TIMEOUT.getCode(), QueryServiceGrpc.newBlockingStub(channel)
                                                                            .withDeadlineAfter(20, TimeUnit.SECONDS)
                                                                            .query(query).next().getErrorCode());
            handler.onCompleted();
            await().atMost(10, TimeUnit.SECONDS).until(() -> registrations.getClients().isEmpty());
        } finally {
            channel.shutdownNow();
        }
    }

    /**
     * A subscription query on the generated stubs, through the client gRPC server: the handler gets the subscription
     * and its updates reach the subscriber, with the initial result and the completion; the v1 metric counts it.
     */
    @Test
    void subscriptionQueryGetsInitialResultAndUpdates() throws Exception {
        QueryRegistrationCache registrations = context.getBean(QueryRegistrationCache.class);
        await().atMost(10, TimeUnit.SECONDS).until(() -> registrations.getClients().isEmpty());
        ManagedChannel channel = clientChannel();
        try {
            AtomicReference<StreamObserver<QueryProviderOutbound>> handler = new AtomicReference<>();
            // One observer answers both kinds of inbound message. A plain query, which is how the
            // initial result request arrives, gets one response and a completion. A subscription
            // gets one update and its completion.
            handler.set(QueryServiceGrpc.newStub(channel).openStream(collectInto(inbound -> {
                if (inbound.hasQuery()) {
                    String id = inbound.getQuery().getMessageIdentifier();
                    handler.get().onNext(QueryProviderOutbound.newBuilder().setQueryResponse(
                            QueryResponse.newBuilder().setMessageIdentifier("initial").setRequestIdentifier(id)).build());
                    handler.get().onNext(QueryProviderOutbound.newBuilder().setQueryComplete(
                            QueryComplete.newBuilder().setMessageId("done").setRequestId(id)).build());
                } else if (inbound.getSubscriptionQueryRequest().hasSubscribe()) {
                    String id = inbound.getSubscriptionQueryRequest().getSubscribe().getSubscriptionIdentifier();
                    handler.get().onNext(QueryProviderOutbound.newBuilder().setSubscriptionQueryResponse(
                            SubscriptionQueryResponse.newBuilder().setSubscriptionIdentifier(id)
                                                     .setUpdate(QueryUpdate.newBuilder().setMessageIdentifier("u-1")))
                                                                 .build());
                    handler.get().onNext(QueryProviderOutbound.newBuilder().setSubscriptionQueryResponse(
                            SubscriptionQueryResponse.newBuilder().setSubscriptionIdentifier(id)
                                                     .setComplete(QueryUpdateComplete.getDefaultInstance())).build());
                }
            })));
            // Subscribes as component stock with 10 permits, then waits for the registration.
            handler.get().onNext(QueryProviderOutbound.newBuilder().setSubscribe(
                    QuerySubscription.newBuilder().setQuery("WatchStock").setResultName("Stock")
                                     .setClientId("stock-watch-1").setComponentName("stock")).build());
            handler.get().onNext(QueryProviderOutbound.newBuilder().setFlowControl(
                    FlowControl.newBuilder().setPermits(10)).build());
            await().atMost(10, TimeUnit.SECONDS).until(() -> !registrations.getClients().isEmpty());

            BlockingQueue<SubscriptionQueryResponse> received = new LinkedBlockingQueue<>();
            // On the subscriber's stream the same query is sent first as a subscription, then as a
            // request for its initial result.
            StreamObserver<SubscriptionQueryRequest> subscriber = QueryServiceGrpc.newStub(channel)
                                                                                  .subscription(collect(received));
            // shop is the sender's component, which the metric below is read for.
            SubscriptionQuery query = SubscriptionQuery.newBuilder().setSubscriptionIdentifier("s-1").setQueryRequest(
                    QueryRequest.newBuilder().setMessageIdentifier("sq-1").setQuery("WatchStock")
                                .setComponentName("shop")).build();
            subscriber.onNext(SubscriptionQueryRequest.newBuilder().setSubscribe(query).build());
            subscriber.onNext(SubscriptionQueryRequest.newBuilder().setGetInitialResult(query).build());
            Set<SubscriptionQueryResponse.ResponseCase> cases = new java.util.HashSet<>();
            // Three responses, each for s-1; their order is not asserted, only that the initial
            // result, the update and the completion each arrived.
            for (int i = 0; i < 3; i++) {
                SubscriptionQueryResponse response = received.poll(10, TimeUnit.SECONDS);
                assertEquals("s-1", response.getSubscriptionIdentifier());
                cases.add(response.getResponseCase());
            }
            assertEquals(Set.of(SubscriptionQueryResponse.ResponseCase.INITIAL_RESULT,
                                SubscriptionQueryResponse.ResponseCase.UPDATE,
                                SubscriptionQueryResponse.ResponseCase.COMPLETE), cases);

            // The metric for shop's WatchStock in default counts one subscription and one update.
            String metric = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(
                    "http://localhost:8024/v1/components/shop/subscription-query-metric/query/WatchStock?context=default"))
                                                                       .build(),
                                                            HttpResponse.BodyHandlers.ofString()).body();
            assertTrue(metric.contains("\"totalCount\":1") && metric.contains("\"updatesCount\":1"), metric);
            // Both streams are closed, and the handler's registration is awaited gone.
            subscriber.onCompleted();
            handler.get().onCompleted();
            await().atMost(10, TimeUnit.SECONDS).until(() -> registrations.getClients().isEmpty());
        } finally {
            channel.shutdownNow();
        }
    }

    /**
     * The HTTP side of queries: a query posted to v1/queries/run reaches the handler subscribed on the generated
     * stubs and its response streams back as a server-sent event; the component's queries are listed.
     */
    @Test
    void queryOverHttpReachesHandlerAndComponentQueriesAreListed() throws Exception {
        QueryRegistrationCache registrations = context.getBean(QueryRegistrationCache.class);
        await().atMost(10, TimeUnit.SECONDS).until(() -> registrations.getClients().isEmpty());
        ManagedChannel channel = clientChannel();
        try {
            StreamObserver<QueryProviderOutbound> handler = queryHandler(channel, "stock");
            await().atMost(10, TimeUnit.SECONDS).until(() -> !registrations.getClients().isEmpty());
            HttpClient http = HttpClient.newHttpClient();
            // The whole body is read as text: the server-sent events, including the handler's
            // stock-hq-1 response.
            String events = http.send(HttpRequest.newBuilder(URI.create("http://localhost:8024/v1/queries/run"))
                                                 .header("Content-Type", "application/json")
                                                 .POST(HttpRequest.BodyPublishers.ofString(
                                                         "{\"messageIdentifier\":\"hq-1\",\"query\":\"FindOrder\"}"))
                                                 .build(), HttpResponse.BodyHandlers.ofString()).body();
            assertTrue(events.contains("stock-hq-1"), events);
            // The component's queries are listed with the query name FindOrder and its result name
            // Order.
            String queries = http.send(HttpRequest.newBuilder(URI.create(
                    "http://localhost:8024/v1/components/stock/queries?context=default")).build(),
                                       HttpResponse.BodyHandlers.ofString()).body();
            assertTrue(queries.contains("\"name\":\"FindOrder\"") && queries.contains("Order"), queries);
            handler.onCompleted();
            await().atMost(10, TimeUnit.SECONDS).until(() -> registrations.getClients().isEmpty());
        } finally {
            channel.shutdownNow();
        }
    }

    // Registers component as a handler of FindOrder with result Order and 10 permits. It answers
    // every query with one response, named component-id, followed by a completion.
    private static StreamObserver<QueryProviderOutbound> queryHandler(ManagedChannel channel, String component) {
        AtomicReference<StreamObserver<QueryProviderOutbound>> handler = new AtomicReference<>();
        handler.set(QueryServiceGrpc.newStub(channel).openStream(new StreamObserver<>() {
            @Override
            public void onNext(QueryProviderInbound inbound) {
                // Each inbound message is read as a query; the request id links both answers to
                // it.
                String id = inbound.getQuery().getMessageIdentifier();
                handler.get().onNext(QueryProviderOutbound.newBuilder().setQueryResponse(
                        QueryResponse.newBuilder().setMessageIdentifier(component + "-" + id)
                                     .setRequestIdentifier(id)).build());
                handler.get().onNext(QueryProviderOutbound.newBuilder().setQueryComplete(
                        QueryComplete.newBuilder().setMessageId(component + "-done").setRequestId(id)).build());
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onCompleted() {
            }
        }));
        handler.get().onNext(QueryProviderOutbound.newBuilder().setSubscribe(
                QuerySubscription.newBuilder().setQuery("FindOrder").setResultName("Order")
                                 .setClientId(component + "-1").setComponentName(component)).build());
        handler.get().onNext(QueryProviderOutbound.newBuilder().setFlowControl(FlowControl.newBuilder().setPermits(10))
                                                  .build());
        return handler.get();
    }

    private static CommandProviderOutbound permits(long permits) {
        return CommandProviderOutbound.newBuilder().setFlowControl(FlowControl.newBuilder().setPermits(permits))
                                      .build();
    }

    // Every command comes from sender-1 with payload order 42 of type Order; the command handler
    // echoes it back.
    private static Command command(String id, String name) {
        return Command.newBuilder().setMessageIdentifier(id).setName(name).setClientId("sender-1")
                      .setPayload(SerializedObject.newBuilder().setType("Order")
                                                  .setData(ByteString.copyFromUtf8("order 42")))
                      .build();
    }

    // Appends everything the server sends to the queue.
    private static <T> StreamObserver<T> collect(BlockingQueue<T> received) {
        return collectInto(received::add);
    }

    // Errors and completions are ignored, so a broken stream shows up only as a poll that times
    // out or an await that fails.
    static <T> StreamObserver<T> collectInto(java.util.function.Consumer<T> consumer) {
        return new StreamObserver<>() {
            @Override
            public void onNext(T value) {
                consumer.accept(value);
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onCompleted() {
            }
        };
    }

    // Posts to the HTTP port; headers come as name, value pairs, so their count must be even.
    private static HttpResponse<String> post(String path, String body, String... headers) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://localhost:8024/" + path))
                                                 .POST(HttpRequest.BodyPublishers.ofString(body));
        for (int i = 0; i < headers.length; i += 2) {
            request.header(headers[i], headers[i + 1]);
        }
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    /**
     * Messaging over HTTP: a command posted to v2/commands/{name} with its payload as the body reaches its
     * handler (connected here over gRPC) and the handler's answer comes back as the response body, with its message
     * id in a header; a query posted to v2/queries/{name} likewise. (The JSON forms, v2/commands and v2/queries, fail
     * for want of PayloadUtils' wiped media types: README.)
     */
    @Test
    void commandAndQueryPostedOverHttpReachTheirHandlersAndAnswersComeBack() throws Exception {
        QueryRegistrationCache registrations = context.getBean(QueryRegistrationCache.class);
        await().atMost(10, TimeUnit.SECONDS).until(() -> registrations.getClients().isEmpty());
        ManagedChannel channel = clientChannel();
        try {
            StreamObserver<CommandProviderOutbound> handler = commandHandler(channel, "ShipOrder", "shipping");
            StreamObserver<QueryProviderOutbound> queries = queryHandler(channel, "warehouse");
            CommandRegistrationCache commands = context.getBean(CommandRegistrationCache.class);
            // Both the ShipOrder registration and the query handler's registration must be present
            // before the posts.
            await().atMost(10, TimeUnit.SECONDS).until(() -> commands.getAll().values().stream().flatMap(Set::stream)
                    .anyMatch(entry -> entry.getCommandName().equals("ShipOrder")) && !registrations.getClients().isEmpty());

            // The raw body is posted as octet-stream, and ObreLia-MessageId sets the command's id,
            // which comes back with the handler's prefix.
            HttpResponse<String> answer = post("v2/commands/ShipOrder?context=default", "order 9",
                                               "Content-Type", "application/octet-stream", "ObreLia-MessageId", "hc-1");
            assertEquals(200, answer.statusCode(), answer.body());
            assertEquals("order 9", answer.body());
            assertEquals("response-to-hc-1", answer.headers().firstValue("Message-Id").orElse(""));
            // Payload-Type reads ShipOrder: the handler echoes the payload it got, so the type is
            // the one the HTTP endpoint gave it.
            assertEquals("ShipOrder", answer.headers().firstValue("Payload-Type").orElse(""));

            // The query posted with id hq-2 is answered by the warehouse handler as
            // warehouse-hq-2.
            HttpResponse<String> found = post("v2/queries/FindOrder?context=default", "9",
                                              "Content-Type", "application/octet-stream", "ObreLia-MessageId", "hq-2");
            assertEquals(200, found.statusCode(), found.body());
            assertEquals("warehouse-hq-2", found.headers().firstValue("Message-Id").orElse(""));
            handler.onCompleted();
            queries.onCompleted();
        } finally {
            channel.shutdownNow();
        }
    }

    /**
     * The search and the DCB calls from the start, where the default context is not stored (its name is a wiped string): the search
     * over HTTP looks the context's leader up before it parses the query, so a malformed query gets the search's
     * error event for the context; each DCB gRPC call on the context is refused as an invalid context.
     */
    @Test
    void searchAndDcbCallsOnTheUnstoredDefaultContextAreRefused() throws Exception {
        // The query text is URL-encoded, so its spaces and = survive in the query string.
        HttpResponse<String> search = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(
                "http://localhost:8024/v1/search?context=default&clientToken=search-1&query="
                        + java.net.URLEncoder.encode("type = and", StandardCharsets.UTF_8))).build(),
                HttpResponse.BodyHandlers.ofString());
        assertTrue(search.body().contains("event:error") && search.body().contains("No leader for context: default"),
                   search.body());

        ManagedChannel channel = clientChannel();
        try {
            DcbEventStoreGrpc.DcbEventStoreBlockingStub dcb = DcbEventStoreGrpc.newBlockingStub(channel);
            java.util.concurrent.CompletableFuture<AppendEventsResponse> appended = new java.util.concurrent.CompletableFuture<>();
            // The append stream's answer or error completes the future, so the append can be
            // checked like the unary calls.
            StreamObserver<AppendEventsRequest> append = DcbEventStoreGrpc.newStub(channel).append(new StreamObserver<>() {
                @Override
                public void onNext(AppendEventsResponse response) {
                    appended.complete(response);
                }

                @Override
                public void onError(Throwable t) {
                    appended.completeExceptionally(t);
                }

                @Override
                public void onCompleted() {
                }
            });
            // One request carrying only a consistency marker is sent, then the stream is closed so
            // that the server answers.
            append.onNext(AppendEventsRequest.newBuilder().setCondition(ConsistencyCondition.newBuilder()
                    .setConsistencyMarker(0)).build());
            append.onCompleted();
            List<org.junit.jupiter.api.function.Executable> calls = List.of(
                    () -> appended.get(10, TimeUnit.SECONDS),
                    () -> dcb.source(SourceEventsRequest.getDefaultInstance()).hasNext(),
                    () -> dcb.stream(StreamEventsRequest.getDefaultInstance()).hasNext(),
                    () -> dcb.getHead(GetHeadRequest.getDefaultInstance()),
                    () -> dcb.getTail(GetTailRequest.getDefaultInstance()));
            // source and stream are read with hasNext, since a blocking server stream reports its
            // error only when read.
            for (org.junit.jupiter.api.function.Executable call : calls) {
                // trailersFromThrowable walks the cause chain, so it finds the trailers whether
                // the StatusRuntimeException is thrown directly or wrapped in the future's
                // ExecutionException.
                io.grpc.Metadata trailers = io.grpc.Status.trailersFromThrowable(assertThrows(Exception.class, call));
                assertEquals(ErrorCode.INVALID_CONTEXT_NAME.getCode(),
                             trailers.get(io.obrelia.axonserver.grpc.GrpcExceptionBuilder.ERROR_CODE_KEY));
            }
        } finally {
            channel.shutdownNow();
        }
    }

    static class WithoutImageValidator extends TypeExcludeFilter {

        @Override
        public boolean match(MetadataReader reader, MetadataReaderFactory factory) {
            String className = reader.getClassMetadata().getClassName();
            // DiagnosticsLogging's init, like ImageValidator, fails on every start for want of wiped strings (its
            // log pattern and file size), and so do EnterpriseSwaggerConfiguration and SwaggerConfiguration outside
            // production (their API group's name), and MessagingClusterServer's class init (its internal service
            // names, so Set.of meets the same empty name twice), and InternalEventStoreService's (the empty gRPC header
            // names of AuthenticationSerializer): see README
            return className.equals("io.obrelia.axonserver.enterprise.init.ImageValidator")
                    || className.equals("io.obrelia.axonserver.enterprise.cluster.internal.InternalEventStoreService")
                    || className.equals("io.obrelia.axonserver.enterprise.cluster.internal.MessagingClusterServer")
                    || className.equals("io.obrelia.axonserver.diagnostics.DiagnosticsLogging")
                    || className.equals("io.obrelia.axonserver.config.EnterpriseSwaggerConfiguration")
                    || className.equals("io.obrelia.axonserver.config.SwaggerConfiguration");
        }

        @Override
        public boolean equals(Object o) {
            // Equality by class lets Spring's test context cache treat every instance of this
            // filter as the same configuration, so test classes with the same setup can share a
            // context.
            return o != null && o.getClass() == getClass();
        }

        @Override
        public int hashCode() {
            // Kept consistent with equals, which compares classes only.
            return getClass().hashCode();
        }
    }
}
