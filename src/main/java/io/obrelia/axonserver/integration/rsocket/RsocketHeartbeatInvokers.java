/*
 * Creates heartbeat invokers that check an endpoint by sending one request to its health route and
 * report the outcome through a CompletableFuture. invoke reuses the endpoint's requester from the
 * shared client cache, while test builds a new requester from the endpoint's settings.
 */
package io.obrelia.axonserver.integration.rsocket;

import io.obrelia.axonserver.configuration.runtime.Endpoint;
import io.obrelia.axonserver.enterprise.cluster.ClusterMetricSynchronizer;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.integration.EndpointHeartbeatInvoker;

import java.util.concurrent.CompletableFuture;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.messaging.rsocket.RSocketRequester;
import org.springframework.stereotype.Component;

@Component
public class RsocketHeartbeatInvokers {

    final RsocketClients clients;
    final Logger logger;

    public RsocketHeartbeatInvokers(RsocketClients clients) {
        logger = LoggerFactory.getLogger(RsocketHeartbeatInvokers.class);
        this.clients = clients;
    }

    public EndpointHeartbeatInvoker add(Endpoint target) {
        return new EndpointHeartbeatInvoker() {

            private final Endpoint endpoint = target;

            @Override
            public CompletableFuture<Void> invoke() {
                // The health route is read on each call rather than fixed when the invoker is
                // built.
                String route = endpoint.getHealthUrl();
                return checkHealth(clients.get(endpoint.getId()), route);
            }

            @Override
            public CompletableFuture<Void> test() {
                String route = endpoint.getHealthUrl();
                // The requester built here is not stored in the client cache.
                return checkHealth(clients.create(endpoint), route);
            }

            @NotNull
            private CompletableFuture<Void> checkHealth(RSocketRequester rsocketRequester, String route) {
                CompletableFuture<Void> future = new CompletableFuture<>();
                // A single reply marks the endpoint healthy and its bytes are decoded only for the
                // debug log; an error logs a warning, fails the future and evicts the cached
                // requester, even from a test call.
                rsocketRequester.route(route)
                                .retrieveMono(byte[].class)
                                .subscribe(response -> {
                                    logger.debug(ClusterMetricSynchronizer.F(""), new String(response), route);
                                    future.complete(null);
                                }, error -> {
                                    String message = String.format(
                                            "",
                                            error.getMessage(),
                                            route);
                                    logger.warn(message);
                                    future.completeExceptionally(new MessagingPlatformException(ErrorCode.OTHER,
                                                                                                message));
                                    clients.removeEndpoint(endpoint.getId());
                                }, () -> {
                                    // An empty reply also counts as healthy; after a reply the
                                    // future is already done, so this does nothing.
                                    if (!future.isDone()) {
                                        future.complete(null);
                                    }
                                });
                return future;
            }
        };
    }
}
