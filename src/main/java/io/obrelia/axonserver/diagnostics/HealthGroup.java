/*
 * Collects the current health of every registered HealthIndicator, combines their statuses through
 * the StatusAggregator, and writes the result as pretty-printed JSON to health.json in the
 * diagnostics directory. Each indicator becomes a HealthDetails entry keyed by contributor name,
 * nested inside one top-level HealthDetails that carries the aggregate status. Write and
 * serialization failures are logged and not rethrown.
 */
package io.obrelia.axonserver.diagnostics;

import io.obrelia.axonserver.KeepNames;
import io.obrelia.axonserver.integration.config.SnapshotConfiguration;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.health.actuate.endpoint.StatusAggregator;
import org.springframework.boot.health.contributor.Health;
import org.springframework.boot.health.contributor.HealthContributors;
import org.springframework.boot.health.contributor.HealthIndicator;
import org.springframework.boot.health.contributor.Status;
import org.springframework.boot.health.registry.HealthContributorRegistry;
import org.springframework.stereotype.Component;

import tools.jackson.databind.ObjectMapper;
import tools.jackson.databind.ObjectWriter;

@Component
public class HealthGroup implements DiagnosticsGroup {

    private final HealthContributorRegistry registry;
    private final Logger logger = LoggerFactory.getLogger(HealthGroup.class);
    private final StatusAggregator statusAggregator;


    public HealthGroup(HealthContributorRegistry registry, StatusAggregator statusAggregator) {
        this.registry = registry;
        this.statusAggregator = statusAggregator;
    }

    @Override
    public void writeDiagnostics(Path path, DiagnosticsOptions options) {
        Set<Status> statuses = new HashSet<>();
        // The TreeMap keeps the JSON keys sorted by contributor name, so the order is the same on
        // every run.
        Map<String, Object> details = new TreeMap<>();
        registry.forEach((HealthContributors.Entry namedContributor) -> {
            // Contributors that are not a HealthIndicator are skipped entirely; nothing below them
            // is walked.
            if (namedContributor.contributor() instanceof HealthIndicator) {
                // health() runs synchronously on this thread. An exception from it is outside the
                // try below and propagates to the caller.
                Health health = ((HealthIndicator) namedContributor.contributor()).health();
                details.put(namedContributor.name(), toHealthDetails(health));
                // Because this is a set, indicators that share a status pass it to the aggregator
                // only once.
                statuses.add(health.getStatus());
            }
        });
        Status aggregated = statusAggregator.getAggregateStatus(statuses);
        HealthDetails aggregatedDetails = new HealthDetails(aggregated.getCode(), details);

        // The writer is not in append mode, so an existing health.json is overwritten.
        try (FileWriter writer = new FileWriter(path.toString() + File.separator + "health.json")) {
            ObjectWriter ow = new ObjectMapper().writerWithDefaultPrettyPrinter();
            String json = ow.writeValueAsString(aggregatedDetails);
            writer.write(json);
        } catch (Exception ioException) {
            logger.error(SnapshotConfiguration.F(""), ioException.getMessage(), ioException);
        }
    }

    private HealthDetails toHealthDetails(Health health) {
        return new HealthDetails(health.getStatus().getCode(), health.getDetails());
    }

    /**
     * Jackson serializes it through its getters, so each entry, including the top-level one, gets
     * a status and a details property.
     */
    @KeepNames
    private static class HealthDetails {

        private final String status;
        private final Map<String, Object> details;

        public Map<String, Object> getDetails() {
            return details;
        }

        public HealthDetails(String status, Map<String, Object> details) {

            this.status = status;
            this.details = details;
        }

        public String getStatus() {
            return status;
        }
    }
}
