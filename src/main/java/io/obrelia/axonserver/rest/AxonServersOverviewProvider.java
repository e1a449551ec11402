/*
 * Builds a two-entry map of node and application summaries, passing predicates that accept every
 * context so nothing is filtered out.
 */
package io.obrelia.axonserver.rest;

import io.obrelia.axonserver.rest.svg.mapping.Application;
import io.obrelia.axonserver.rest.svg.mapping.AxonServers;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Stream;

import org.springframework.stereotype.Component;

/**
 * The nodes of the cluster and the client applications connected to them, over all contexts, as the diagnostics
 * write them (cluster-state.json).
 */
@Component
public class AxonServersOverviewProvider {

    private final AxonServers axonServers;
    private final Function<Predicate<String>, Stream<Application>> applications;

    public AxonServersOverviewProvider(AxonServers axonServers,
                                       Function<Predicate<String>, Stream<Application>> applications) {
        this.axonServers = axonServers;
        this.applications = applications;
    }

    public Map<String, List<Map<String, Object>>> applicationsAndNodes() {
        // A LinkedHashMap keeps "nodes" before "applications" when the map is written out.
        Map<String, List<Map<String, Object>>> result = new LinkedHashMap<>();
        // Each node becomes a map of its name, whether it is active and its contexts; Map.of does
        // not accept null values, so each must be present.
        result.put("nodes", axonServers.apply(context -> true)
                                       .map(server -> Map.<String, Object>of("name", server.node().getName(),
                                                                             "active", server.isActive(),
                                                                             "contexts", server.contexts()))
                                       .toList());
        // Each application becomes a map of name, component, contexts, instances and connected
        // nodes, under the same no-null rule.
        result.put("applications", applications.apply(context -> true)
                                               .map(app -> Map.<String, Object>of("name", app.name(),
                                                                                  "component", app.component(),
                                                                                  "contexts", app.contexts(),
                                                                                  "instances", app.instances(),
                                                                                  "connectedNodes",
                                                                                  app.connectedHubNodes()))
                                               .toList());
        return result;
    }

    public static String C(String value) {
        return value;
    }

    public static String F(String value) {
        return value;
    }

    public static String decode(String value) {
        return value;
    }
}
