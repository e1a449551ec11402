/*
 * Runs a JDK HttpServer on the loopback address, where /health answers 200 and /down answers 503,
 * and points endpoints at it. The test checks that the heartbeat's future completes with null on
 * success. It also checks that the future fails with a MessagingPlatformException on an error
 * status or when the server no longer answers. The server is created with each test instance and
 * stopped after each test.
 */
package io.obrelia.axonserver.integration;

import com.sun.net.httpserver.HttpServer;
import io.obrelia.axonserver.configuration.runtime.jpa.EndpointJpa;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.integration.http.HttpHeartbeatInvokers;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.web.reactive.function.client.WebClient;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * The heartbeat of an HTTP endpoint calls its health URL on a small handler that the test runs on this machine.
 */
class HttpHeartbeatInvokersTest {

    private final HttpServer server = start();
    private final HttpHeartbeatInvokers invokers = new HttpHeartbeatInvokers(WebClient.create());

    private static HttpServer start() {
        try {
            // Port 0 lets the system choose a free port, which endpoint reads back. A backlog of 0
            // means the system default.
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/health", exchange -> {
                // A length of -1 sends headers with no body, and closing the exchange ends the
                // response.
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            });
            server.createContext("/down", exchange -> {
                exchange.sendResponseHeaders(503, -1);
                exchange.close();
            });
            server.start();
            return server;
        } catch (Exception e) {
            // The checked exception from create is rethrown unchecked, so start can serve as a
            // field initialiser.
            throw new IllegalStateException(e);
        }
    }

    @AfterEach
    void stop() {
        server.stop(0);
    }

    private EndpointJpa endpoint(String healthUrl) {
        EndpointJpa endpoint = new EndpointJpa();
        // The base URL is built from the bound host and port, and the health URL is the path
        // alone, which the invoker pairs with that base.
        endpoint.setBaseUrl("http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort());
        endpoint.setHealthUrl(healthUrl);
        return endpoint;
    }

    @Test
    void healthyEndpointAnswersTheHeartbeatAndAnUnhealthyOneFailsIt() throws Exception {
        // A 200 answer completes the heartbeat's future with null within five seconds.
        assertNull(invokers.createInvoker(endpoint("/health")).invoke().get(5, TimeUnit.SECONDS));

        ExecutionException down = assertThrows(ExecutionException.class,
                                               () -> invokers.createInvoker(endpoint("/down")).invoke()
                                                             .get(5, TimeUnit.SECONDS));
        // A 503 answer fails the future, and get wraps the platform exception in an
        // ExecutionException.
        assertInstanceOf(MessagingPlatformException.class, down.getCause());

        // Once the server is stopped, the healthy path cannot be reached, and that failure must
        // show up as the same exception type.
        server.stop(0);
        ExecutionException gone = assertThrows(ExecutionException.class,
                                               () -> invokers.createInvoker(endpoint("/health")).invoke()
                                                             .get(5, TimeUnit.SECONDS));
        assertInstanceOf(MessagingPlatformException.class, gone.getCause());
    }
}
