/*
 * Creates heartbeat invokers that check an endpoint's health with a single HTTP GET per call and
 * no retry. Each invoker fixes its health URL when it is created and uses the WebClient given to
 * the constructor. A 2xx response completes the returned future normally. Any other status, or a
 * failed request, completes it with a NO_SUCH_APPLICATION exception whose message carries the
 * status or the error text.
 */
package io.obrelia.axonserver.integration.http;

import io.obrelia.axonserver.configuration.runtime.Endpoint;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.integration.EndpointHeartbeatInvoker;

import java.util.concurrent.CompletableFuture;

import org.springframework.web.reactive.function.client.WebClient;

import reactor.core.publisher.Mono;

public class HttpHeartbeatInvokers {

    public HttpHeartbeatInvokers(WebClient client) {
        this.client = client;
    }

    /**
     * One client is shared by all invokers this factory creates.
     */
    final WebClient client;

    public EndpointHeartbeatInvoker createInvoker(final Endpoint endpoint) {
        return new EndpointHeartbeatInvoker() {
            // The URL is built once at creation, so later changes to the endpoint's base or health
            // URL do not reach this invoker.
            private final String healthUrl = buildHealthUrl(endpoint);

            private String buildHealthUrl(Endpoint endpoint) {
                return endpoint.getBaseUrl() + endpoint.getHealthUrl();
            }

            @Override
            public CompletableFuture<Void> invoke() {
                // A fresh future on each call means every heartbeat reports only its own request.
                CompletableFuture<Void> future = new CompletableFuture<>();

                client.get()
                        .uri(healthUrl)
                        .exchangeToMono(Mono::just)
                        .subscribe(clientResponse -> {
                            if (clientResponse.statusCode().is2xxSuccessful()) {
                                future.complete(null);
                            } else {
                                future.completeExceptionally(new MessagingPlatformException(ErrorCode.NO_SUCH_APPLICATION,
                                                                                            "Health check failed with " + clientResponse.statusCode()));
                            }
                        }, t -> future.completeExceptionally(new MessagingPlatformException(ErrorCode.NO_SUCH_APPLICATION,
                                                                                            "Health check failed with error: " + t.getMessage())));
                // The future returns before the response arrives. Callers must wait on it to learn
                // the result.
                return future;
            }
        };
    }

}
