/*
 * Checks what the v2 health endpoint lists, using Spring Boot's health registry directly and
 * serializing the result with Jackson to test the JSON field names. A plain indicator with the
 * custom status DEGRADED and a dotted detail key sits beside a composite. Only the plain one may
 * appear, under its registry name with its status and details; neither the composite nor the
 * indicator inside it shows.
 */
package io.obrelia.axonserver.transport.rest.v2;

import org.junit.jupiter.api.Test;
import org.springframework.boot.health.contributor.CompositeHealthContributor;
import org.springframework.boot.health.contributor.Health;
import org.springframework.boot.health.contributor.HealthIndicator;
import org.springframework.boot.health.registry.DefaultHealthContributorRegistry;

import java.util.Map;

import tools.jackson.databind.ObjectMapper;

import static org.junit.jupiter.api.Assertions.assertEquals;

class HealthRestControllerV2Test {

    @Test
    void listsEachHealthIndicatorWithItsStatusAndDetailsButNoComposites() {
        DefaultHealthContributorRegistry registry = new DefaultHealthContributorRegistry();
        registry.registerContributor("raft", (HealthIndicator) () -> Health.status("DEGRADED")
                                                                           .withDetail("default.leader", "node-1")
                                                                           .build());
        registry.registerContributor("group", CompositeHealthContributor.fromMap(
                Map.of("inner", (HealthIndicator) () -> Health.up().build())));

        // healthIndicators returns a Flux; collectList and block gather every entry so they can be
        // written as one JSON array.
        String json = new ObjectMapper().writeValueAsString(
                new HealthRestControllerV2(registry).healthIndicators(null).collectList().block());

        assertEquals(1, new ObjectMapper().readTree(json).size(), json);
        assertEquals("raft", new ObjectMapper().readTree(json).get(0).get("name").asString(), json);
        assertEquals("DEGRADED", new ObjectMapper().readTree(json).get(0).get("status").asString(), json);
        // The dotted detail name must stay a single key rather than become a nested path. Each
        // failure message carries the whole JSON.
        assertEquals("node-1", new ObjectMapper().readTree(json).get(0).get("details").get("default.leader").asString(), json);
    }
}
