/*
 * Serves a JSON array built from Spring Boot's health registry, one element per top-level entry
 * that is itself a HealthIndicator. Each element is reduced to its registered name, status code
 * and details map. The principal parameter is hidden from the API docs and not read.
 */
package io.obrelia.axonserver.transport.rest.v2;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;

import java.io.Serializable;
import java.security.Principal;
import java.util.Map;

import org.springframework.boot.health.contributor.HealthIndicator;
import org.springframework.boot.health.registry.HealthContributorRegistry;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Flux;

import static org.springframework.http.MediaType.APPLICATION_JSON_VALUE;

/**
 * Rest controller to report health of Axon Server.
 */
@RestController
@RequestMapping("v2/health")
@CrossOrigin
public class HealthRestControllerV2 {

    private final HealthContributorRegistry registry;

    public HealthRestControllerV2(HealthContributorRegistry registry) {
        this.registry = registry;
    }

    @GetMapping(produces = APPLICATION_JSON_VALUE)
    @Operation(responses = {
            @ApiResponse(responseCode = "200", content = @Content(array = @ArraySchema(schema = @Schema(implementation = HealthType.class))))
    })
    public Flux<HealthType> healthIndicators(@Parameter(hidden = true) Principal principal) {
        // The instanceof filter drops composite contributors rather than expanding them into their
        // members, so only indicators registered directly appear in the result.
        return Flux.fromStream(registry.stream())
                   .filter(e -> e.contributor() instanceof HealthIndicator)
                   .map(e -> new HealthType(e.name(), (HealthIndicator) e.contributor()));
    }

    /**
     * Response element serialized through its getters. Every field is set once in the constructor
     * from the indicator's health at request time.
     */
    private static class HealthType implements Serializable {

        private String status;
        private String name;
        private Map<String, Object> details;

        public HealthType(String name, HealthIndicator health) {
            this.name = name;
            // Only the status code string is kept (for example "UP"), not the Status object, so
            // any description attached to the status is not returned.
            this.status = health.health().getStatus().getCode();
            this.details = health.health().getDetails();
        }

        public String getName() {
            return name;
        }

        public Map<String,Object> getDetails() {
            return details;
        }

        public String getStatus() {
            return status;
        }
    }
}
