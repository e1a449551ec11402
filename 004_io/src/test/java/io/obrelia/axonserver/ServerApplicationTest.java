package io.obrelia.axonserver;

import com.google.protobuf.ByteString;
import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.stub.StreamObserver;
import io.obrelia.axonserver.component.instance.Client;
import io.obrelia.axonserver.component.instance.Clients;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.grpc.AxonServerClientService;
import io.obrelia.axonserver.grpc.Gateway;
import io.obrelia.axonserver.grpc.SerializedObject;
import io.obrelia.axonserver.grpc.command.Command;
import io.obrelia.axonserver.grpc.command.CommandProviderInbound;
import io.obrelia.axonserver.grpc.command.CommandProviderOutbound;
import io.obrelia.axonserver.grpc.command.CommandResponse;
import io.obrelia.axonserver.grpc.command.CommandServiceGrpc;
import io.obrelia.axonserver.grpc.command.CommandSubscription;
import io.obrelia.axonserver.grpc.control.ClientIdentification;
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
import io.obrelia.axonserver.message.command.CommandRegistrationCache;
import io.obrelia.axonserver.message.query.QueryRegistrationCache;
import io.obrelia.axonserver.metric.MeterFactory;
import org.flywaydb.core.Flyway;
import org.flywaydb.core.api.configuration.ClassicConfiguration;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.TypeExcludeFilter;
import org.springframework.boot.flyway.autoconfigure.FlywayMigrationStrategy;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.boot.test.context.filter.annotation.TypeExcludeFilters;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.core.type.classreading.MetadataReader;
import org.springframework.core.type.classreading.MetadataReaderFactory;
import org.springframework.data.repository.CrudRepository;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import static org.awaitility.Awaitility.await;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Starts the whole server context, as the start class joins it, behind the licence image check
 * (ImageValidator is left out, and so, for now, are the beans listed as waiting for classes not yet in the build), started standalone as the README starts it, on a file-based H2
 * control database in a temporary folder. Hibernate validates the migrated schema against every entity in the build.
 */
@SpringBootTest(classes = ServerApplication.class, webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT,
        properties = {"obrelia.axonserver.standalone=true", "spring.jpa.hibernate.ddl-auto=validate"})
@TypeExcludeFilters(ServerApplicationTest.WithoutImageValidator.class)
@Import(ServerApplicationTest.WithoutFlywayCallbacks.class)
class ServerApplicationTest {

    @DynamicPropertySource
    static void folders(DynamicPropertyRegistry registry) throws IOException {
        Path dir = Files.createTempDirectory("server-test");
        registry.add("obrelia.axonserver.controldb-path", () -> dir.resolve("controldb").toString());
        registry.add("obrelia.axonserver.event.storage", () -> dir.resolve("data").toString());
        registry.add("obrelia.axonserver.snapshot.storage", () -> dir.resolve("data").toString());
        registry.add("obrelia.axonserver.replication.log-storage-folder", () -> dir.resolve("log").toString());
    }

    @Autowired
    ApplicationContext context;

    private static Gateway gatewayStartedHere;

    /**
     * Opens a channel to the client gRPC server on this machine: the context's {@link Gateway} or, while that bean
     * waits for the access controller (which it uses only with access control on, and these tests leave it off), a
     * Gateway started here from the context's own client services.
     */
    private ManagedChannel clientChannel() {
        if (context.getBeanProvider(Gateway.class).getIfAvailable() == null && gatewayStartedHere == null) {
            gatewayStartedHere = new Gateway(context.getBean(MessagingPlatformConfiguration.class),
                                             List.copyOf(context.getBeansOfType(AxonServerClientService.class).values()),
                                             null, context.getBean(MeterFactory.class));
            gatewayStartedHere.start();
        }
        return ManagedChannelBuilder.forAddress("127.0.0.1", 8124).usePlaintext().build();
    }

    @AfterAll
    static void stopGateway() {
        if (gatewayStartedHere != null) {
            gatewayStartedHere.stop();
        }
    }

    @Test
    void serverStartsBehindImageCheck() throws Exception {
        HttpResponse<Void> response = HttpClient.newHttpClient().send(
                HttpRequest.newBuilder(URI.create("http://localhost:8024/v2/health")).build(),
                HttpResponse.BodyHandlers.discarding());
        assertTrue(response.statusCode() > 0);

        Flyway flyway = context.getBean(Flyway.class);
        assertEquals(0, flyway.info().pending().length);
        assertTrue(flyway.info().applied().length > 0);

        Map<String, CrudRepository> repositories = context.getBeansOfType(CrudRepository.class);
        assertFalse(repositories.isEmpty());
        repositories.values().forEach(CrudRepository::count);
    }

    /**
     * A client on the generated stubs, through the client gRPC server: it registers on its instruction stream, its
     * heartbeat is answered, and it is listed as connected until it closes the stream.
     */
    @Test
    void clientConnectsThroughPlatformServiceAndIsListed() throws Exception {
        ManagedChannel channel = clientChannel();
        try {
            assertEquals(8124, PlatformServiceGrpc.newBlockingStub(channel)
                                                  .getPlatformServer(ClientIdentification.newBuilder()
                                                                                         .setClientId("client-1")
                                                                                         .build())
                                                  .getPrimary().getGrpcPort());
            BlockingQueue<PlatformOutboundInstruction> received = new LinkedBlockingQueue<>();
            StreamObserver<PlatformInboundInstruction> stream = PlatformServiceGrpc.newStub(channel)
                                                                                   .openStream(collect(received));
            stream.onNext(PlatformInboundInstruction.newBuilder()
                                                    .setRegister(ClientIdentification.newBuilder()
                                                                                     .setClientId("client-1")
                                                                                     .setComponentName("billing"))
                                                    .build());
            stream.onNext(PlatformInboundInstruction.newBuilder().setHeartbeat(Heartbeat.getDefaultInstance()).build());

            assertTrue(received.poll(10, TimeUnit.SECONDS).hasHeartbeat());
            Clients clients = context.getBean(Clients.class);
            Client client = clients.iterator().next();
            assertEquals(List.of("client-1", "billing", "default"), List.of(client.id(), client.component(), client.context()));

            stream.onCompleted();
            await().atMost(10, TimeUnit.SECONDS).until(() -> !clients.iterator().hasNext());
        } finally {
            channel.shutdownNow();
        }
    }

    /**
     * A command handler and a sender on the generated stubs, through the client gRPC server: the command reaches the
     * handler and its response the sender; a command without a handler gets HANDLER_NOT_FOUND.
     */
    @Test
    void commandIsDispatchedToItsHandlerAndAnswered() {
        ManagedChannel channel = clientChannel();
        try {
            AtomicReference<StreamObserver<CommandProviderOutbound>> handler = new AtomicReference<>();
            handler.set(CommandServiceGrpc.newStub(channel).openStream(new StreamObserver<>() {
                @Override
                public void onNext(CommandProviderInbound inbound) {
                    Command command = inbound.getCommand();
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
            handler.get().onNext(CommandProviderOutbound.newBuilder().setSubscribe(
                    CommandSubscription.newBuilder().setCommand("PlaceOrder").setClientId("handler-1")
                                       .setComponentName("orders")).build());
            await().atMost(10, TimeUnit.SECONDS)
                   .until(() -> !context.getBean(CommandRegistrationCache.class).getAll().isEmpty());

            CommandServiceGrpc.CommandServiceBlockingStub sender = CommandServiceGrpc.newBlockingStub(channel);
            CommandResponse response = sender.dispatch(command("c-1", "PlaceOrder"));
            assertEquals("response-to-c-1", response.getMessageIdentifier());
            assertEquals("order 42", response.getPayload().getData().toStringUtf8());
            assertEquals(ErrorCode.HANDLER_NOT_FOUND.getCode(), sender.dispatch(command("c-2", "CancelOrder"))
                                                                      .getErrorCode());
            handler.get().onCompleted();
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
            await().atMost(10, TimeUnit.SECONDS)
                   .until(() -> context.getBean(QueryRegistrationCache.class).getClients().size() == 2);

            List<String> responses = new ArrayList<>();
            QueryServiceGrpc.newBlockingStub(channel)
                            .query(QueryRequest.newBuilder().setMessageIdentifier("q-1").setQuery("FindOrder")
                                               .setClientId("sender-1").build())
                            .forEachRemaining(response -> responses.add(response.getMessageIdentifier()));
            assertEquals(Set.of("stock-q-1", "pricing-q-1"), Set.copyOf(responses));
            handlers.forEach(StreamObserver::onCompleted);
        } finally {
            channel.shutdownNow();
        }
    }

    private static StreamObserver<QueryProviderOutbound> queryHandler(ManagedChannel channel, String component) {
        AtomicReference<StreamObserver<QueryProviderOutbound>> handler = new AtomicReference<>();
        handler.set(QueryServiceGrpc.newStub(channel).openStream(new StreamObserver<>() {
            @Override
            public void onNext(QueryProviderInbound inbound) {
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
        return handler.get();
    }

    private static Command command(String id, String name) {
        return Command.newBuilder().setMessageIdentifier(id).setName(name).setClientId("sender-1")
                      .setPayload(SerializedObject.newBuilder().setType("Order")
                                                  .setData(ByteString.copyFromUtf8("order 42")))
                      .build();
    }

    private static <T> StreamObserver<T> collect(BlockingQueue<T> received) {
        return new StreamObserver<>() {
            @Override
            public void onNext(T value) {
                received.add(value);
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onCompleted() {
            }
        };
    }

    /**
     * Migrates the control database without the Flyway callbacks of db/callback, which Flyway always loads:
     * SeMigration's wiped statements fail every migrate (see README); FlywayCallbacksTest runs the callbacks.
     */
    @TestConfiguration
    static class WithoutFlywayCallbacks {

        @Bean
        FlywayMigrationStrategy migrateWithoutCallbacks() {
            return flyway -> {
                ((ClassicConfiguration) flyway.getConfiguration()).setCallbacks();
                flyway.migrate();
            };
        }
    }

    static class WithoutImageValidator extends TypeExcludeFilter {

        /**
         * Beans that need a bean that no class in the build provides yet (listed, with what they need, in
         * beans-waiting-for-classes-not-in-the-build.txt) stay out of the context too, until those classes come in.
         */
        private static final Set<String> WAITING = waiting();

        @Override
        public boolean match(MetadataReader reader, MetadataReaderFactory factory) {
            String className = reader.getClassMetadata().getClassName();
            // DiagnosticsLogging's init, like ImageValidator, fails on every start for want of wiped strings (its
            // log pattern and file size): see README
            return className.equals("io.obrelia.axonserver.enterprise.init.ImageValidator")
                    || className.equals("io.obrelia.axonserver.diagnostics.DiagnosticsLogging")
                    || WAITING.contains(className);
        }

        private static Set<String> waiting() {
            try (InputStream in = ServerApplicationTest.class.getResourceAsStream(
                    "/beans-waiting-for-classes-not-in-the-build.txt")) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8).lines()
                                                                          .filter(line -> !line.startsWith("#"))
                                                                          .map(line -> line.split(" ")[0])
                                                                          .collect(Collectors.toSet());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        @Override
        public boolean equals(Object o) {
            return o != null && o.getClass() == getClass();
        }

        @Override
        public int hashCode() {
            return getClass().hashCode();
        }
    }
}
