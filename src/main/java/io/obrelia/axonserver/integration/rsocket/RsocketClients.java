/*
 * Caches one RSocket requester per endpoint id, built from the endpoint's configuration on first
 * lookup and reused afterwards. Update and disconnect listeners on the endpoint controller remove
 * and dispose the cached requester, so the next lookup rebuilds it from current settings. The
 * constructor also installs a Reactor hook for errors dropped by any stream in the process.
 */
package io.obrelia.axonserver.integration.rsocket;

import io.obrelia.axonserver.configuration.runtime.Endpoint;
import io.obrelia.axonserver.integration.EndpointController;
import io.obrelia.axonserver.integration.PayloadUtils;
import io.obrelia.axonserver.rest.NodeAndRole;
import io.obrelia.axonserver.ui.LocalUserService;

import java.time.Duration;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.codec.StringDecoder;
import org.springframework.http.codec.json.Jackson2JsonDecoder;
import org.springframework.http.codec.json.Jackson2JsonEncoder;
import org.springframework.messaging.rsocket.RSocketRequester;
import org.springframework.messaging.rsocket.RSocketStrategies;
import org.springframework.stereotype.Component;

import reactor.core.publisher.Hooks;
import reactor.util.retry.Retry;

@Component
public class RsocketClients {
    /**
     * ConcurrentHashMap makes computeIfAbsent atomic, so concurrent lookups create at most one
     * requester per id.
     */
    private final Map<UUID, RSocketRequester> requesters;
    private final Logger logger;
    private final EndpointController endpointController;

    /**
     * Retrieves the RSocketRequester for the given endpoint.
     * @param endpointId the client identifier
     * @return RSocketRequester
     */
    public RSocketRequester get(UUID endpointId) {
        // The controller is consulted only on a cache miss.
        return requesters.computeIfAbsent(
                endpointId,
                id -> create(endpointController.get(id).getEndpoint()));
    }

    public RsocketClients(EndpointController endpointController) {
        this.logger = LoggerFactory.getLogger(RsocketClients.class);
        this.requesters = new ConcurrentHashMap<>();
        this.endpointController = endpointController;
        // The old endpoint's id selects the requester to drop, so a changed base URL or content
        // type takes effect on the next get.
        endpointController.registerUpdateListener(((oldWrapped, newWrapped) -> disposeRequester(oldWrapped.getEndpoint()
                                                                                                          .getId())));
        endpointController.registerDisconnectListener(wrapped -> removeEndpoint(wrapped.getEndpoint().getId()));

        Hooks.onErrorDropped(throwable -> {
            // Cancellations, thrown directly or as the cause, are logged only at trace level;
            // every other dropped error is logged as an error.
            if (throwable instanceof CancellationException || throwable.getCause() instanceof CancellationException) {
                logger.trace(LocalUserService.F(""), throwable);
            } else {
                logger.error(NodeAndRole.F(""), throwable);
            }
        });
    }

    /**
     * Creates the RSocketRequester for the given endpoint.
     *
     * @param endpoint the endpoint configuration
     * @return RSocketRequester
     */
    public RSocketRequester create(Endpoint endpoint) {
        // The first part is the host and the second is parsed as the port, so a base URL yielding
        // fewer than two parts or a non-numeric port makes this method throw.
        String[] hostAndPort = endpoint.getBaseUrl().split(NodeAndRole.F(""));
        RSocketStrategies rsocketStrategies = RSocketStrategies.builder()
                                                               .decoders(decoders -> {
                                                                   decoders.add(new Jackson2JsonDecoder());
                                                                   decoders.add(StringDecoder.allMimeTypes());
                                                               })
                                                               .encoders(encoders -> encoders.add(new Jackson2JsonEncoder()))
                                                               .build();
        return RSocketRequester.builder()
                               .dataMimeType(PayloadUtils.mediaTypeOf(endpoint.getContentType()))
                               .rsocketConnector(c -> c.reconnect(Retry.fixedDelay(5, Duration.ofMillis(10))))
                               .rsocketStrategies(rsocketStrategies)
                               .tcp(hostAndPort[0], Integer.parseInt(hostAndPort[1]));
    }

    /**
     * Decodes a string whose characters, counted from the end, were XOR-ed with alternating keys.
     */
    public static String decode(Object encoded) {
        String text = (String) encoded;
        int length = text.length();
        char[] chars = new char[length];
        int index = length - 1;
        // Works from the last character back, alternating keys: for length 3, positions 2 and 0
        // use the first key and position 1 the second, and the break ends odd lengths.
        while (index >= 0) {
            chars[index] = (char) (text.charAt(index) ^ 73);
            index--;
            if (index < 0) {
                break;
            }
            chars[index] = (char) (text.charAt(index) ^ 62);
            index--;
        }
        return new String(chars);
    }

    public static String F(String value) {
        return value;
    }

    private void disposeRequester(UUID id) {
        // Removing first means later lookups build a new requester rather than return the disposed
        // one; an id with no cached requester is ignored.
        Optional.ofNullable(requesters.remove(id)).ifPresent(RSocketRequester::dispose);
    }

    /**
     * Also called by the heartbeat checks after a failed health request.
     */
    public void removeEndpoint(UUID id) {
        disposeRequester(id);
    }
}
