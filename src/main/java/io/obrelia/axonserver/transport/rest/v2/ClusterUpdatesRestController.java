/*
 * Streams cluster updates to a client as server-sent events on GET v2/clusterupdates. The caller's
 * update subscription from ClusterUpdatesService is merged with a ping event every two seconds.
 * Errors in the update stream are logged and swallowed, so the merged stream then continues with
 * pings only. Each update becomes an event named after its type's enum constant, with the update's
 * data as its payload.
 */
package io.obrelia.axonserver.transport.rest.v2;

import io.obrelia.axonserver.transport.rest.PrincipalAuthentication;
import io.obrelia.axonserver.integration.http.HttpCommandHandlers;
import io.obrelia.axonserver.transport.rest.ThroughputStatisticsRestController;
import io.obrelia.axonserver.ui.ClusterUpdatesService;
import io.swagger.v3.oas.annotations.Parameter;

import jakarta.annotation.Nonnull;

import java.security.Principal;
import java.time.Duration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.MediaType;
import org.springframework.http.codec.ServerSentEvent;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@RestController
@RequestMapping("v2/clusterupdates")
@CrossOrigin(methods = {RequestMethod.GET, RequestMethod.POST, RequestMethod.DELETE, RequestMethod.PUT}, origins = {"*"})
public class ClusterUpdatesRestController {

    private final Logger logger = LoggerFactory.getLogger(ClusterUpdatesRestController.class);

    private final ClusterUpdatesService updatesService;

    public ClusterUpdatesRestController(ClusterUpdatesService updatesService) {
        this.updatesService = updatesService;
    }

    @GetMapping(produces = MediaType.TEXT_EVENT_STREAM_VALUE)
    public Flux<ServerSentEvent<String>> getUpdates(@Parameter(hidden = true) Principal principal) {
        Flux<ServerSentEvent<String>> register = subscribe(principal);

        // periodic event keeps the stream open
        Flux<ServerSentEvent<String>> ping = Flux.interval(Duration.ofSeconds(2))
                                                 .map(sequence -> ServerSentEvent.<String>builder()
                                                                                 .id(String.valueOf(sequence))
                                                                                 .event(HttpCommandHandlers.decodeText(""))
                                                                                 .data(ThroughputStatisticsRestController.decodeText(""))
                                                                                 .build());

        // Merge interleaves both sources as they emit. Because the interval never completes, the
        // stream ends only when the client cancels or disconnects.
        return Flux.merge(register,
                          ping);
    }

    @Nonnull
    private Flux<ServerSentEvent<String>> subscribe(Principal principal) {
        return updatesService.subscribeToUpdates(new PrincipalAuthentication(principal))
                             .doOnSubscribe(subscription -> {
                                 logger.debug(ThroughputStatisticsRestController.decodeText(""));
                             })
                             .doOnError(e -> logger.warn(HttpCommandHandlers.decodeText(""), e.getMessage()))
                             .onErrorResume(e -> Mono.empty())
                             .map(update -> ServerSentEvent.<String>builder()
                                                           .data(update.getData())
                                                           .event(update.getType().name())
                                                           .build());
    }
}
