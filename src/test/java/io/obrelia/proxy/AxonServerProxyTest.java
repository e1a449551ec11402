/*
 * Runs the proxy end to end over real gRPC: backends built on the generated PlatformService base,
 * the proxy wired as startProxy wires it, and clients that talk to the proxy's port. A client
 * first calls GetPlatformServer, which picks a backend and registers the connection, and later
 * calls on that channel are forwarded to the same backend. Everything opened goes onto closers and
 * is closed in reverse after each test, so clients go before the proxy and the proxy before the
 * backends. Helpers build settings, headers and register messages; Received gathers what a stream
 * gets back.
 */
package io.obrelia.proxy;

import io.grpc.ChannelCredentials;
import io.grpc.ForwardingServerCall;
import io.grpc.Grpc;
import io.grpc.InsecureChannelCredentials;
import io.grpc.InsecureServerCredentials;
import io.grpc.ManagedChannel;
import io.grpc.Metadata;
import io.grpc.ServerCall;
import io.grpc.ServerCallHandler;
import io.grpc.ServerCredentials;
import io.grpc.ServerInterceptor;
import io.grpc.ServerInterceptors;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.grpc.TlsChannelCredentials;
import io.grpc.TlsServerCredentials;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;
import io.grpc.stub.ClientCallStreamObserver;
import io.grpc.stub.MetadataUtils;
import io.grpc.stub.ServerCallStreamObserver;
import io.grpc.stub.StreamObserver;
import io.micrometer.prometheusmetrics.PrometheusConfig;
import io.micrometer.prometheusmetrics.PrometheusMeterRegistry;
import io.obrelia.axonserver.grpc.control.ClientIdentification;
import io.obrelia.axonserver.grpc.control.NodeInfo;
import io.obrelia.axonserver.grpc.control.PlatformInboundInstruction;
import io.obrelia.axonserver.grpc.control.PlatformInfo;
import io.obrelia.axonserver.grpc.control.PlatformOutboundInstruction;
import io.obrelia.axonserver.grpc.control.PlatformServiceGrpc;
import io.obrelia.proxy.backend.AxonServerChannelFactoryImpl;
import io.obrelia.proxy.backend.ConnectionInfo;
import io.obrelia.proxy.backend.ConnectionTargetRegistryImpl;
import io.obrelia.proxy.handler.CallHandlers;
import io.obrelia.proxy.handler.FailedToStartException;
import io.obrelia.proxy.handler.MetricsCallHandler;
import io.obrelia.proxy.handler.PlatformService;
import io.obrelia.proxy.handler.ProxyHandlerRegistry;
import io.obrelia.proxy.handler.ProxyServer;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPairGenerator;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The proxy's jobs, with its classes joined as {@link AxonServerProxy#main} joins them, in front of a backend
 * built from the generated PlatformService base class. Everything listens on loopback or ephemeral ports.
 */
class AxonServerProxyTest {

    /**
     * The response header in which a backend returns the context header it received, showing that
     * the header crossed the proxy.
     */
    private static final Metadata.Key<String> ECHO = Metadata.Key.of("echo-context", Metadata.ASCII_STRING_MARSHALLER);
    /**
     * Closed in reverse order of registration after each test.
     */
    private final List<AutoCloseable> closers = new ArrayList<>();
    /**
     * One registry shared by the proxy's parts and the monitoring endpoint, so the counters a call
     * produces can be read over HTTP.
     */
    private final PrometheusMeterRegistry meters = new PrometheusMeterRegistry(PrometheusConfig.DEFAULT);
    /**
     * Set by startProxy; a test that starts two proxies sees the second one's parts.
     */
    private ConnectionTargetRegistryImpl registry;
    private AxonServerChannelFactoryImpl channelFactory;
    private ProxyServer proxyServer;

    @AfterEach
    void close() throws Exception {
        for (AutoCloseable closer : closers.reversed()) closer.close();
    }

    /** Answers GetPlatformServer with {@code answer} (or fails with {@code refusal}); echoes each OpenStream message. */
    static class Backend extends PlatformServiceGrpc.PlatformServiceImplBase {
        /**
         * By default the backend answers with sameConnection true.
         */
        volatile PlatformInfo answer = PlatformInfo.newBuilder().setSameConnection(true).build();
        /**
         * When set, GetPlatformServer fails with this status instead of answering.
         */
        volatile Status refusal;
        /**
         * Counted down when the server side sees an OpenStream call cancelled.
         */
        final CountDownLatch cancelled = new CountDownLatch(1);

        @Override
        public void getPlatformServer(ClientIdentification request, StreamObserver<PlatformInfo> reply) {
            if (refusal != null) {
                reply.onError(refusal.asRuntimeException());
                return;
            }
            reply.onNext(answer);
            reply.onCompleted();
        }

        @Override
        public StreamObserver<PlatformInboundInstruction> openStream(StreamObserver<PlatformOutboundInstruction> out) {
            ((ServerCallStreamObserver<PlatformOutboundInstruction>) out).setOnCancelHandler(cancelled::countDown);
            return new StreamObserver<>() {
                public void onNext(PlatformInboundInstruction in) {
                    // A register from client id fail ends the stream with ABORTED. Any other
                    // register is answered with a node named after the component, so each answer
                    // can be matched to its message.
                    if (in.getRegister().getClientId().equals("fail")) {
                        out.onError(Status.ABORTED.withDescription("refused by backend").asRuntimeException());
                    } else {
                        out.onNext(PlatformOutboundInstruction.newBuilder()
                                .setNodeNotification(NodeInfo.newBuilder().setNodeName(in.getRegister().getComponentName()))
                                .build());
                    }
                }

                // Errors from the client's side do nothing here; the stream just ends.
                public void onError(Throwable t) {
                }

                // Completing the outbound side when the client does lets a half-close reach the
                // client as OK.
                public void onCompleted() {
                    out.onCompleted();
                }
            };
        }
    }

    /** Starts a backend on 127.0.0.1; its response headers echo the context header it received. */
    private int startBackend(Backend backend, ServerCredentials credentials) throws Exception {
        // Wraps the server call so that outgoing response headers carry the request's context
        // header. String.valueOf turns a missing header into the text null.
        ServerInterceptor echo = new ServerInterceptor() {
            public <Q, R> ServerCall.Listener<Q> interceptCall(ServerCall<Q, R> call, Metadata headers, ServerCallHandler<Q, R> next) {
                return next.startCall(new ForwardingServerCall.SimpleForwardingServerCall<>(call) {
                    public void sendHeaders(Metadata out) {
                        out.put(ECHO, String.valueOf(headers.get(PlatformService.CONTEXT_MD_KEY)));
                        super.sendHeaders(out);
                    }
                }, headers);
            }
        };
        // Port 0 on loopback lets the system pick a free port; the shutdown is registered before
        // the port is returned.
        var server = NettyServerBuilder.forAddress(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), credentials)
                                       .addService(ServerInterceptors.intercept(backend, echo)).build().start();
        closers.add(() -> server.shutdownNow().awaitTermination(5, TimeUnit.SECONDS));
        return server.getPort();
    }

    private static int freePort() throws Exception {
        // Binds port 0 on loopback and returns the chosen number after the socket has closed, so
        // the proxy or the monitoring endpoint can bind it afterwards.
        try (var socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }

    /** The settings as the proxy reads them, with {@code proxy.port} a free port. */
    private static ProxyConfiguration config(Map<String, String> settings) throws Exception {
        // The environment lookup always returns null, so only these settings apply.
        var props = new Properties();
        props.putAll(settings);
        // proxy.port always overrides any value in the caller's map.
        props.put("proxy.port", String.valueOf(freePort()));
        return ProxyConfiguration.load(props, key -> null);
    }

    /** Joins and starts the proxy's parts the way AxonServerProxy.main does. */
    private void startProxy(ProxyConfiguration config) {
        // All parts share one MaintenanceExecutors; the channel factory is started before the
        // server.
        var maintenanceExecutors = new MaintenanceExecutors();
        registry = new ConnectionTargetRegistryImpl(meters, maintenanceExecutors);
        channelFactory = new AxonServerChannelFactoryImpl(config, maintenanceExecutors);
        channelFactory.start();
        var callHandlers = new CallHandlers(List.of(new MetricsCallHandler(meters)));
        var platformService = new PlatformService(config, channelFactory, registry, maintenanceExecutors);
        var handlerRegistry = new ProxyHandlerRegistry(registry, platformService, callHandlers);
        // The locals server and factory are captured for the closer, because a later startProxy
        // reassigns the fields.
        var server = proxyServer = new ProxyServer(handlerRegistry, registry, config, maintenanceExecutors);
        var factory = channelFactory;
        server.start();
        // Stops the server only if a test has not already stopped it, then the channel factory.
        closers.add(() -> {
            if (server.isRunning()) server.stop();
            factory.stop();
        });
    }

    private ManagedChannel client(ProxyConfiguration config, ChannelCredentials credentials) {
        // A client channel straight to the proxy's port; the credentials choose plain text or TLS.
        var channel = Grpc.newChannelBuilderForAddress("127.0.0.1", config.getPort(), credentials).build();
        closers.add(() -> channel.shutdownNow().awaitTermination(5, TimeUnit.SECONDS));
        return channel;
    }

    /**
     * Attaches the context header to every call made through the returned stub.
     */
    private static PlatformServiceGrpc.PlatformServiceStub withContext(PlatformServiceGrpc.PlatformServiceStub stub, String context) {
        var headers = new Metadata();
        headers.put(PlatformService.CONTEXT_MD_KEY, context);
        return stub.withInterceptors(MetadataUtils.newAttachHeadersInterceptor(headers));
    }

    /**
     * A blocking GetPlatformServer in context default under the given client id. The tests make
     * this call before opening streams, and it is what registers the connection.
     */
    private static PlatformInfo getPlatformServer(ManagedChannel channel, String clientId) {
        var headers = new Metadata();
        headers.put(PlatformService.CONTEXT_MD_KEY, "default");
        return PlatformServiceGrpc.newBlockingStub(channel)
                                  .withInterceptors(MetadataUtils.newAttachHeadersInterceptor(headers))
                                  .getPlatformServer(ClientIdentification.newBuilder().setClientId(clientId)
                                                                         .setComponentName("component").build());
    }

    /**
     * A register instruction; the backend answers with the component name or, for client id fail,
     * ends the stream.
     */
    private static PlatformInboundInstruction register(String clientId, String componentName) {
        return PlatformInboundInstruction.newBuilder()
                                         .setRegister(ClientIdentification.newBuilder().setClientId(clientId)
                                                                          .setComponentName(componentName))
                                         .build();
    }

    /** Collects what a stream receives; {@code error} holds how it ended, OK when completed. */
    static class Received implements StreamObserver<PlatformOutboundInstruction> {
        final BlockingQueue<PlatformOutboundInstruction> messages = new LinkedBlockingQueue<>();
        final AtomicReference<Status> end = new AtomicReference<>();
        final CountDownLatch ended = new CountDownLatch(1);

        public void onNext(PlatformOutboundInstruction value) {
            messages.add(value);
        }

        public void onError(Throwable t) {
            // Status.fromThrowable recovers the gRPC status the client saw, description included.
            end.set(Status.fromThrowable(t));
            ended.countDown();
        }

        public void onCompleted() {
            end.set(Status.OK);
            ended.countDown();
        }

        /**
         * Waits up to 5 seconds and fails the test if nothing came.
         */
        PlatformOutboundInstruction next() throws InterruptedException {
            var message = messages.poll(5, TimeUnit.SECONDS);
            assertNotNull(message, "no message came back");
            return message;
        }

        /**
         * Waits up to 15 seconds for the stream to end and returns how it ended.
         */
        Status awaitEnd() throws InterruptedException {
            assertTrue(ended.await(15, TimeUnit.SECONDS), "the stream did not end");
            return end.get();
        }
    }

    @Test
    void getPlatformServerTriesTheServersInTurnAndAnswersWithTheProxyItself() throws Exception {
        // The first listed server is a free port with nothing listening, so the proxy must move on
        // to the backend in second place. The space after the comma is part of the list as
        // written.
        int backendPort = startBackend(new Backend(), InsecureServerCredentials.create());
        var config = config(Map.of("proxy.servers", "127.0.0.1:" + freePort() + ", 127.0.0.1:" + backendPort,
                                   "proxy.monitoring.enabled", "false"));
        startProxy(config);

        var info = getPlatformServer(client(config, InsecureChannelCredentials.create()), "client-1");

        // The client is told to stay on its connection, and exactly one connection is registered,
        // with the client id, context default and the backend that answered.
        assertTrue(info.getSameConnection());
        var connections = registry.all().toList();
        assertEquals(1, connections.size());
        assertEquals("client-1", connections.getFirst().clientId());
        assertEquals("default", connections.getFirst().context());
        assertEquals("127.0.0.1:" + backendPort, connections.getFirst().backend());
    }

    @Test
    void getPlatformServerReturnsTheLastFailureAndFollowsAnotherPrimary() throws Exception {
        // A refusing backend's code and description reach the client unchanged, and no connection
        // is left registered.
        var refusing = new Backend();
        refusing.refusal = Status.PERMISSION_DENIED.withDescription("no token");
        var refusingConfig = config(Map.of("proxy.servers", "127.0.0.1:" + startBackend(refusing, InsecureServerCredentials.create())));
        startProxy(refusingConfig);
        var refused = assertThrows(StatusRuntimeException.class,
                                   () -> getPlatformServer(client(refusingConfig, InsecureChannelCredentials.create()), "c"));
        assertEquals(Status.Code.PERMISSION_DENIED, refused.getStatus().getCode());
        assertEquals("no token", refused.getStatus().getDescription());
        assertEquals(0, registry.all().count());

        // A server that is not the client's own names its primary: the connection goes to that primary.
        int primaryPort = startBackend(new Backend(), InsecureServerCredentials.create());
        // The redirecting backend names a primary by host and gRPC port. The proxy connects there,
        // the primary's default answer reaches the client, and the registered backend is the
        // primary's address.
        var redirecting = new Backend();
        redirecting.answer = PlatformInfo.newBuilder().setPrimary(NodeInfo.newBuilder().setHostName("127.0.0.1")
                                                                          .setGrpcPort(primaryPort)).build();
        var config = config(Map.of("proxy.servers", "127.0.0.1:" + startBackend(redirecting, InsecureServerCredentials.create())));
        startProxy(config);
        assertTrue(getPlatformServer(client(config, InsecureChannelCredentials.create()), "c").getSameConnection());
        assertEquals("127.0.0.1:" + primaryPort, registry.all().toList().getFirst().backend());
    }

    @Test
    void callsAreForwardedBothWaysAndTheBackendChannelClosesWithTheConnection() throws Exception {
        var backend = new Backend();
        var config = config(Map.of("proxy.servers", "127.0.0.1:" + startBackend(backend, InsecureServerCredentials.create())));
        startProxy(config);
        var channel = client(config, InsecureChannelCredentials.create());
        getPlatformServer(channel, "client-1");
        // Kept so the test can later check that this connection's backend channel closes.
        ConnectionInfo connection = registry.all().toList().getFirst();

        // Messages and headers both ways, more messages than the proxy's flow-control windows hold.
        var responseHeaders = new AtomicReference<Metadata>();
        var trailers = new AtomicReference<Metadata>();
        var received = new Received();
        var stub = withContext(PlatformServiceGrpc.newStub(channel), "ctx-1")
                .withInterceptors(MetadataUtils.newCaptureMetadataInterceptor(responseHeaders, trailers));
        var stream = stub.openStream(received);
        // All 50 are sent before any reply is read. The replies must come back in order, c0 to
        // c49, and the echoed header shows that ctx-1 reached the backend.
        for (int i = 0; i < 50; i++) stream.onNext(register("client-1", "c" + i));
        for (int i = 0; i < 50; i++) assertEquals("c" + i, received.next().getNodeNotification().getNodeName());
        assertEquals("ctx-1", responseHeaders.get().get(ECHO));

        // The backend's status ends the client's call.
        stream.onNext(register("fail", "x"));
        // The backend's ABORTED status and its description arrive through the proxy unchanged.
        Status status = received.awaitEnd();
        assertEquals(Status.Code.ABORTED, status.getCode());
        assertEquals("refused by backend", status.getDescription());

        // A client's cancel reaches the backend.
        var cancelled = new Received();
        var second = (ClientCallStreamObserver<PlatformInboundInstruction>) withContext(PlatformServiceGrpc.newStub(channel), "ctx-1")
                .openStream(cancelled);
        second.onNext(register("client-1", "before-cancel"));
        // Waiting for the first reply ensures the call is open at the backend before it is
        // cancelled.
        cancelled.next();
        second.cancel("client gives up", null);
        // The cancel, given without a cause, must reach the backend's latch within 5 seconds.
        assertTrue(backend.cancelled.await(5, TimeUnit.SECONDS));

        // The connection ends: its backend channel is closed.
        channel.shutdownNow().awaitTermination(5, TimeUnit.SECONDS);
        // Shutting down the client channel ends the connection: the proxy must close the backend
        // channel it used and drop the registry entry.
        assertTrue(connection.backendChannel().awaitTermination(10, TimeUnit.SECONDS));
        assertEquals(0, registry.all().count());
    }

    @Test
    void onShutdownOpenPlatformStreamsAreAskedToReconnect() throws Exception {
        // A disconnect timeout of 1, read as seconds, as the settings test shows for 20.
        var config = config(Map.of("proxy.servers", "127.0.0.1:" + startBackend(new Backend(), InsecureServerCredentials.create()),
                                   "proxy.disconnectTimeout", "1"));
        startProxy(config);
        var channel = client(config, InsecureChannelCredentials.create());
        getPlatformServer(channel, "client-1");
        var received = new Received();
        var stream = withContext(PlatformServiceGrpc.newStub(channel), "ctx").openStream(received);
        stream.onNext(register("client-1", "component"));
        // A reply confirms the stream is open before the proxy stops.
        received.next();

        long start = System.nanoTime();
        proxyServer.stop();

        // On stop, the open stream gets a request to reconnect; stop takes at least the one-second
        // disconnect timeout, and the stream then ends with a status other than OK.
        assertTrue(received.next().hasRequestReconnect());
        assertTrue(System.nanoTime() - start >= TimeUnit.SECONDS.toNanos(1), "did not wait the disconnect timeout");
        assertFalse(proxyServer.isRunning());
        assertNotEquals(Status.Code.OK, received.awaitEnd().getCode(), "the stream outlived the proxy");
    }

    @Test
    void monitoringAnswersHealthMetricsAndConnections() throws Exception {
        // Monitoring listens on loopback at a free port. The endpoint is built here, with health
        // checks on the proxy server and the channel factory.
        var config = config(Map.of("proxy.servers", "127.0.0.1:" + startBackend(new Backend(), InsecureServerCredentials.create()),
                                   "proxy.monitoring.host", "127.0.0.1",
                                   "proxy.monitoring.port", String.valueOf(freePort())));
        startProxy(config);
        var endpoint = new MonitoringEndpoint(config.getMonitoringHost(), config.getMonitoringPort(), meters, registry,
                                              List.of(HealthIndicator.of("proxyServer", proxyServer::isRunning),
                                                      HealthIndicator.of("channelFactory", channelFactory::isRunning)));
        endpoint.start();
        closers.add(endpoint::stop);
        var channel = client(config, InsecureChannelCredentials.create());
        getPlatformServer(channel, "client-1");
        var received = new Received();
        // One OpenStream call in context ctx, confirmed by its reply, so the throughput counter
        // reads 1.
        withContext(PlatformServiceGrpc.newStub(channel), "ctx").openStream(received).onNext(register("client-1", "c"));
        received.next();

        var http = HttpClient.newHttpClient();
        var base = "http://127.0.0.1:" + config.getMonitoringPort();
        // The Prometheus text must hold the throughput counter labelled with the context and the
        // full method name, and one active connection.
        var metrics = get(http, base + "/prometheus");
        assertTrue(metrics.body().contains(
                "proxy_throughput_requests_total{context=\"ctx\",method=\"io.obrelia.axonserver.grpc.control.PlatformService/OpenStream\"} 1.0"),
                   metrics.body());
        assertTrue(metrics.body().contains("proxy_connections_active 1.0"), metrics.body());
        assertTrue(get(http, base + "/connections").body().contains("\"clientId\":\"client-1\""));
        var health = get(http, base + "/health");
        assertEquals(200, health.statusCode());
        // With every part up, health answers 200 and exactly this JSON, its components in the
        // order the indicators were given.
        assertEquals("{\"components\":{\"proxyServer\":{\"status\":\"UP\"},\"channelFactory\":{\"status\":\"UP\"}},\"status\":\"UP\"}",
                     health.body());

        // Stopping the channel factory turns overall health and readiness to 503 with that part
        // DOWN, while liveness stays 200.
        channelFactory.stop();
        health = get(http, base + "/health");
        assertEquals(503, health.statusCode());
        assertTrue(health.body().contains("\"channelFactory\":{\"status\":\"DOWN\"}"));
        assertEquals(503, get(http, base + "/health/readiness").statusCode());
        assertEquals(200, get(http, base + "/health/liveness").statusCode());
    }

    private static HttpResponse<String> get(HttpClient http, String uri) throws Exception {
        return http.send(HttpRequest.newBuilder(URI.create(uri)).build(), HttpResponse.BodyHandlers.ofString());
    }

    @Test
    void tlsToClientsAndToBackends(@TempDir Path dir) throws Exception {
        // One self-signed certificate serves the backend, the proxy's server side, the client's
        // trust and the proxy's trust toward the backend.
        var cert = dir.resolve("cert.pem");
        var key = dir.resolve("key.pem");
        writeSelfSigned(cert, key);
        int backendPort = startBackend(new Backend(), TlsServerCredentials.create(cert.toFile(), key.toFile()));

        // TLS enabled with a certificate but no key makes start fail with FailedToStartException,
        // even with null handler and connection registries.
        var noKey = config(Map.of("proxy.tlsEnabled", "true", "proxy.tlsCert", cert.toString()));
        assertThrows(FailedToStartException.class, () -> new ProxyServer(null, null, noKey, new MaintenanceExecutors()).start());

        // TLS from client to proxy and from proxy to backend; both GetPlatformServer and a
        // streamed message must pass through.
        var config = config(Map.of("proxy.servers", "127.0.0.1:" + backendPort,
                                   "proxy.tlsEnabled", "true",
                                   "proxy.tlsCert", cert.toString(),
                                   "proxy.tlsKey", key.toString(),
                                   "proxy.internalTlsEnabled", "true",
                                   "proxy.internalTrustCerts", cert.toString()));
        startProxy(config);
        var channel = client(config, TlsChannelCredentials.newBuilder().trustManager(cert.toFile()).build());
        assertTrue(getPlatformServer(channel, "client-1").getSameConnection());
        var received = new Received();
        withContext(PlatformServiceGrpc.newStub(channel), "ctx").openStream(received).onNext(register("client-1", "over-tls"));
        assertEquals("over-tls", received.next().getNodeNotification().getNodeName());
    }

    /** Writes a self-signed certificate for 127.0.0.1 and its PKCS#8 key as PEM files. */
    private static void writeSelfSigned(Path cert, Path key) throws Exception {
        // A 2048-bit RSA pair. Issuer and subject are the same name, so the certificate signs
        // itself.
        var generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        var pair = generator.generateKeyPair();
        var name = new X500Name("CN=localhost");
        var now = System.currentTimeMillis();
        var holder = new JcaX509v3CertificateBuilder(name, BigInteger.ONE, new Date(now - 60_000), new Date(now + 3_600_000),
                                                     name, pair.getPublic())
                .addExtension(Extension.subjectAlternativeName, false,
                              new GeneralNames(new GeneralName[]{new GeneralName(GeneralName.iPAddress, "127.0.0.1"),
                                                                 new GeneralName(GeneralName.dNSName, "localhost")}))
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate()));
        Files.writeString(cert, pem("CERTIFICATE", holder.getEncoded()));
        // getEncoded on the RSA private key gives PKCS#8, which matches the PRIVATE KEY label.
        Files.writeString(key, pem("PRIVATE KEY", pair.getPrivate().getEncoded()));
    }

    private static String pem(String type, byte[] der) {
        // MIME base64 with 64-character lines joined by newlines, set between the PEM BEGIN and
        // END lines.
        return "-----BEGIN " + type + "-----\n" + Base64.getMimeEncoder(64, new byte[]{'\n'}).encodeToString(der)
                + "\n-----END " + type + "-----\n";
    }

    @Test
    void settingsComeFromTheFileWithEnvironmentVariablesFirst() {
        // The file gives the servers, the message size and a timeout of 5.
        var props = new Properties();
        props.put("proxy.servers", "a:8125, b");
        props.put("proxy.maxMessageSize", "50MB");
        props.put("proxy.disconnectTimeout", "5");
        // Environment names are the setting names upper-cased, with underscores between the words;
        // the value's surrounding spaces are trimmed.
        Map<String, String> env = Map.of("PROXY_DISCONNECT_TIMEOUT", " 20 ", "PROXY_MONITORING_ENABLED", "false",
                                         "PROXY_INTERNAL_TLS_ENABLED", "true");

        var config = ProxyConfiguration.load(props, env::get);

        // b without a port gets 8124, a keeps 8125, and the space after the comma is dropped.
        assertEquals(List.of(new ServerAddress("a", 8125), new ServerAddress("b", 8124)), config.adminServers());
        // 50MB is read as 50 × 1024 × 1024 bytes.
        assertEquals(50 * 1024 * 1024, config.getMaxMessageSizeAsBytes());
        // The environment's 20 wins over the file's 5 and is read as seconds.
        assertEquals(Duration.ofSeconds(20), config.getDisconnectTimeout());
        assertFalse(config.isMonitoringEnabled());
        assertTrue(config.isInternalTlsEnabled());
    }
}
