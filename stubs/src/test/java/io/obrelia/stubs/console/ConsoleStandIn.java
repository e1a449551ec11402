package io.obrelia.stubs.console;

/*
 * Stand-in for ObreLia Console, the external management console that part 021 links a node to (a remote service of
 * another maker that cannot be had here). It is an RSocket server on this machine (CBOR data, composite metadata)
 * that accepts a node whose bearer token carries the expected access token, answers the routes that the console
 * client calls (settings, register-node, license, heartbeat, status, message-credit-consume,
 * message-credit-availability) with values computed from what it is sent, sends heartbeats back and can push
 * settings and a licence. Like any licence server stand-in it never hands out a valid licence: every licence it
 * answers or pushes is inactive and holds no licence key.
 */

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufAllocator;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.CompositeByteBuf;
import io.netty.buffer.Unpooled;
import io.rsocket.ConnectionSetupPayload;
import io.rsocket.Payload;
import io.rsocket.RSocket;
import io.rsocket.core.RSocketServer;
import io.rsocket.exceptions.RejectedSetupException;
import io.rsocket.metadata.CompositeMetadata;
import io.rsocket.metadata.CompositeMetadataCodec;
import io.rsocket.metadata.RoutingMetadata;
import io.rsocket.metadata.TaggingMetadataCodec;
import io.rsocket.metadata.WellKnownMimeType;
import io.rsocket.transport.netty.server.CloseableChannel;
import io.rsocket.transport.netty.server.TcpServerTransport;
import io.rsocket.util.DefaultPayload;
import reactor.core.Disposable;
import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;
import reactor.core.publisher.Sinks;
import tools.jackson.dataformat.cbor.CBORMapper;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class ConsoleStandIn implements AutoCloseable {

    private final CBORMapper mapper = CBORMapper.builder().build();
    private final String accessToken;
    private final Map<String, Object> settings;
    private final CloseableChannel channel;
    private final AtomicLong credits;
    private final Sinks.Many<Long> creditUpdates = Sinks.many().replay().latest();
    /** The routes of every request received, in order. */
    public final List<String> routes = new CopyOnWriteArrayList<>();
    /** The registered nodes, in order of registration; the first one bootstraps the cluster. */
    public final List<Map<String, Object>> nodes = new CopyOnWriteArrayList<>();
    /** The status reports received. */
    public final List<Map<String, Object>> statusReports = new CopyOnWriteArrayList<>();
    /** The routes of the requests this stand-in sent, with the node's answer as text. */
    public final List<String> answersFromNode = new CopyOnWriteArrayList<>();
    private volatile String clusterId;
    private volatile RSocket node;
    private volatile Disposable heartbeats;

    public ConsoleStandIn(String accessToken, Map<String, Object> settings, long credits) {
        this.accessToken = accessToken;
        this.settings = settings;
        this.credits = new AtomicLong(credits);
        creditUpdates.tryEmitNext(credits);
        this.channel = RSocketServer.create(this::accept)
                                    .bind(TcpServerTransport.create("localhost", 0))
                                    .block();
    }

    public int port() {
        return channel.address().getPort();
    }

    public long credits() {
        return credits.get();
    }

    public Mono<String> pushSettings(Map<String, Object> newSettings) {
        return send("settings", newSettings);
    }

    public Mono<String> pushLicence() {
        return send("license", licence());
    }

    private Mono<RSocket> accept(ConnectionSetupPayload setup, RSocket sendingSocket) {
        String token = entry(setup, WellKnownMimeType.MESSAGE_RSOCKET_AUTHENTICATION);
        String[] parts = token == null ? new String[0] : token.replaceFirst("^Bearer ", "").split(":");
        if (parts.length != 3 || !parts[2].equals(accessToken)) {
            return Mono.error(new RejectedSetupException("Access Denied"));
        }
        clusterId = parts[0];
        node = sendingSocket;
        long interval = ((Number) settings.get("heartbeatInterval")).longValue();
        heartbeats = Flux.interval(Duration.ofMillis(interval))
                         .flatMap(i -> send("heartbeat", null).onErrorComplete())
                         .subscribe();
        return Mono.just(new RSocket() {
            @Override
            public Mono<Payload> requestResponse(Payload payload) {
                return Mono.fromCallable(() -> answer(payload));
            }

            @Override
            public Flux<Payload> requestStream(Payload payload) {
                routes.add(route(payload));
                return creditUpdates.asFlux().map(ConsoleStandIn.this::encode);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private Payload answer(Payload payload) {
        String route = route(payload);
        routes.add(route);
        byte[] data = ByteBufUtil.getBytes(payload.data());
        Map<String, Object> body = data.length > 0 && mapper.readValue(data, Object.class) instanceof Map<?, ?> map
                ? (Map<String, Object>) map : Map.of();
        return switch (route) {
            case "settings" -> encode(settings);
            case "register-node" -> {
                if (nodes.stream().noneMatch(n -> n.get("nodeName").equals(body.get("nodeName")))) {
                    nodes.add(body);
                }
                yield encode(Map.of("clusterId", clusterId, "maximumNodes", nodes.size(), "nodes", nodes));
            }
            case "license" -> encode(licence());
            case "status" -> {
                statusReports.add(body);
                yield null;
            }
            case "message-credit-consume" -> {
                long used = ((Map<String, Number>) body.get("consumption")).values().stream()
                                                                             .mapToLong(Number::longValue).sum();
                long before = credits.getAndUpdate(c -> Math.max(0, c - used));
                creditUpdates.tryEmitNext(credits.get());
                yield encode(Map.of("success", used <= before, "creditsRemaining", credits.get()));
            }
            default -> encode(null);
        };
    }

    private Map<String, Object> licence() {
        return Map.of("active", false, "content", "");
    }

    private Mono<String> send(String route, Object body) {
        RSocket target = node;
        if (target == null) {
            return Mono.error(new IllegalStateException("No node connected"));
        }
        return target.requestResponse(payload(body, route))
                     .map(Payload::getDataUtf8)
                     .doOnNext(answer -> answersFromNode.add(route + ":" + answer));
    }

    private Payload encode(Object body) {
        return DefaultPayload.create(body == null ? new byte[0] : mapper.writeValueAsBytes(body));
    }

    private Payload payload(Object body, String route) {
        CompositeByteBuf metadata = ByteBufAllocator.DEFAULT.compositeBuffer();
        CompositeMetadataCodec.encodeAndAddMetadata(metadata, ByteBufAllocator.DEFAULT,
                                                    WellKnownMimeType.MESSAGE_RSOCKET_ROUTING,
                                                    TaggingMetadataCodec.createRoutingMetadata(
                                                            ByteBufAllocator.DEFAULT, List.of(route)).getContent());
        ByteBuf data = body == null ? Unpooled.EMPTY_BUFFER : Unpooled.wrappedBuffer(mapper.writeValueAsBytes(body));
        return DefaultPayload.create(data, metadata);
    }

    private static String route(Payload payload) {
        for (CompositeMetadata.Entry entry : new CompositeMetadata(payload.sliceMetadata(), false)) {
            if (WellKnownMimeType.MESSAGE_RSOCKET_ROUTING.getString().equals(entry.getMimeType())) {
                return new RoutingMetadata(entry.getContent()).iterator().next();
            }
        }
        return null;
    }

    private static String entry(Payload payload, WellKnownMimeType type) {
        for (CompositeMetadata.Entry entry : new CompositeMetadata(payload.sliceMetadata(), false)) {
            if (type.getString().equals(entry.getMimeType())) {
                return entry.getContent().toString(StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    @Override
    public void close() {
        if (heartbeats != null) {
            heartbeats.dispose();
        }
        channel.dispose();
    }
}
