/*
 * Serves a read-only JSON snapshot of per-client message throughput at GET
 * /v1/throughput/statistics. It first builds an id-to-component map from the connected clients and
 * notes which of them are integration endpoints. When throughput limiting is off, it returns only
 * that basic client list. Otherwise it merges the metrics provider's throughput, rejection, credit
 * and delay maps with the limiter's bucket states into one sorted list of
 * ThroughputClientStatisticsDTO entries. The static string helpers are standalone utilities that
 * the endpoint does not call.
 */
package io.obrelia.axonserver.transport.rest;

import io.obrelia.axonserver.KeepNames;
import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.component.instance.Client;
import io.obrelia.axonserver.component.instance.Clients;
import io.obrelia.axonserver.component.instance.IntegrationEndpointClient;
import io.obrelia.axonserver.config.FeatureChecker;
import io.obrelia.axonserver.limits.BucketState;
import io.obrelia.axonserver.limits.MessageThroughputLimiter;
import io.obrelia.axonserver.limits.ThroughputClientStatisticsDTO;
import io.obrelia.axonserver.limits.ThroughputMetricsProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@CrossOrigin
@RequestMapping("/v1/throughput")
public class ThroughputStatisticsRestController {
    private final FeatureChecker featureChecker;
    private final ThroughputMetricsProvider metricsProvider;
    private final MessageThroughputLimiter throughputLimiter;
    private final Clients clients;

    /**
     * Takes all four collaborators by constructor injection; the controller keeps no mutable state
     * of its own, so each request computes its answer from scratch.
     */
    public ThroughputStatisticsRestController(
            FeatureChecker featureChecker,
            ThroughputMetricsProvider metricsProvider,
            MessageThroughputLimiter throughputLimiter,
            Clients clients) {
        this.featureChecker = featureChecker;
        this.metricsProvider = metricsProvider;
        this.throughputLimiter = throughputLimiter;
        this.clients = clients;
    }

    @GetMapping("/statistics")
    public ThroughputStatisticsResponse getStatistics() {
        // components keeps one component name per client id, and integrationEndpointClients holds
        // the ids whose Client is an IntegrationEndpointClient; both are reused by the enabled and
        // the disabled branch.
        Map<String, String> components = new HashMap<>();
        Set<String> integrationEndpointClients = new HashSet<>();
        for (Client client : clients) {
            // putIfAbsent keeps the component of the first client seen with a given id, so
            // duplicate ids collapse into one entry and add nothing to the count taken below.
            components.putIfAbsent(client.id(), client.component());
            if (client instanceof IntegrationEndpointClient) {
                integrationEndpointClients.add(client.id());
            }
        }
        // This is the number of distinct connected client ids, for example 2 when three Client
        // objects share only two ids; it is reported in both branches.
        int connectedClients = components.size();

        // If throughput limiting is not enabled, return only basic client information
        if (!featureChecker.isThroughputLimitingEnabled()) {
            // Builds one minimal DTO per connected id, holding only the id, the component and the
            // integration-endpoint flag, sorted by the DTO's application name.
            List<ThroughputClientStatisticsDTO> minimalClients = components.entrySet().stream()
                    .map(e -> new ThroughputClientStatisticsDTO(
                            e.getKey(), 
                            e.getValue(), 
                            integrationEndpointClients.contains(e.getKey())))
                    .sorted(Comparator.comparing(ThroughputClientStatisticsDTO::getApplicationName))
                    .toList();

            // With limiting disabled, the response reports enabled false and a limit of 0, and
            // takes its description from RaftAdminGroup.decrypt.
            return new ThroughputStatisticsResponse(
                    false, 
                    0, 
                    RaftAdminGroup.decrypt((Object) ""), 
                    connectedClients,
                    minimalClients);
        }

        // Throughput limiting is enabled: collect the full statistics
        int throughputPerSecond = featureChecker.getThroughputPerSecond().orElse(0);
        // Every metric map below is keyed by client id; an id that is absent from a map falls back
        // to 0.0 or 0L when the DTOs are built.
        Map<String, Double> throughputPerClient = metricsProvider.getCurrentThroughputPerClient();
        Map<String, Double> commandThroughputPerClient = metricsProvider.getCurrentCommandThroughput();
        Map<String, Double> queryThroughputPerClient = metricsProvider.getCurrentQueryThroughput();
        Map<String, Double> eventThroughputPerClient = metricsProvider.getCurrentEventThroughput();

        // Get rejection metrics
        Map<String, Double> commandRejectionsPerClient = metricsProvider.getCurrentCommandRejections();
        Map<String, Double> queryRejectionsPerClient = metricsProvider.getCurrentQueryRejections();
        Map<String, Double> eventRejectionsPerClient = metricsProvider.getCurrentEventRejections();

        // Get credited metrics
        Map<String, Double> creditedPerClient = metricsProvider.getCurrentCreditedPerClient();

        // Get delay metrics
        Map<String, Long> maxDelayPerClient = metricsProvider.getCurrentMaxDelayMs();
        Map<String, Long> totalDelayPerClient = metricsProvider.getCurrentTotalDelayMs();

        // Get client bucket states
        Map<String, BucketState> clientStates = throughputLimiter.getAllClientBucketStates();

        // The set of reported ids is the union of ids with throughput metrics, ids with bucket
        // states and connected ids. A client that has disconnected but still has metrics or a
        // bucket is listed. An id that appears only in the rejection, credit or delay maps is not.
        Set<String> allClientIds = new HashSet<>(throughputPerClient.keySet());
        allClientIds.addAll(clientStates.keySet());
        allClientIds.addAll(components.keySet());

        List<ThroughputClientStatisticsDTO> throughputClients = new ArrayList<>();
        for (String clientId : allClientIds) {
            // A missing bucket state gives 0 tokens and 0 reserved tokens. The limit then falls
            // back to the global per-second value: with throughputPerSecond 500 and no bucket,
            // throughputLimit is 500.
            BucketState state = clientStates.get(clientId);
            int tokens = state != null ? state.getTokens() : 0;
            int reservedTokens = state != null ? state.getReservedTokens() : 0;
            int throughputLimit = state != null ? state.getThroughputLimit() : throughputPerSecond;

            // For an id that has no connected client, the id itself is used as its component. The
            // argument order must match the DTO's positional constructor, which takes the three
            // rejection values before credited, and tokens before the limit and the two delays.
            throughputClients.add(
                    new ThroughputClientStatisticsDTO(
                            clientId,
                            components.getOrDefault(clientId, clientId),
                            integrationEndpointClients.contains(clientId),
                            throughputPerClient.getOrDefault(clientId, 0.0),
                            commandThroughputPerClient.getOrDefault(clientId, 0.0),
                            queryThroughputPerClient.getOrDefault(clientId, 0.0),
                            eventThroughputPerClient.getOrDefault(clientId, 0.0),
                            commandRejectionsPerClient.getOrDefault(clientId, 0.0),
                            queryRejectionsPerClient.getOrDefault(clientId, 0.0),
                            eventRejectionsPerClient.getOrDefault(clientId, 0.0),
                            creditedPerClient.getOrDefault(clientId, 0.0),
                            tokens,
                            reservedTokens,
                            throughputLimit,
                            maxDelayPerClient.getOrDefault(clientId, 0L),
                            totalDelayPerClient.getOrDefault(clientId, 0L)
                    )
            );
        }

        // Sorting is needed because iterating a HashSet gives no stable order.
        throughputClients.sort(Comparator.comparing(ThroughputClientStatisticsDTO::getApplicationName));

        // The enabled response carries the configured per-second limit, which is 0 when none is
        // configured, and the limiter's own description of its limit.
        return new ThroughputStatisticsResponse(
                true,
                throughputPerSecond,
                throughputLimiter.getThroughputLimitDescription(),
                connectedClients,
                throughputClients);
    }

    /**
     * Decodes a string by XOR-ing its characters, from the last one backwards, with two alternating keys.
     */
    public static String decrypt(Object encoded) {
        // Casting the argument to String means a non-String argument throws ClassCastException and
        // a null one throws NullPointerException. An empty string skips the loop and returns an
        // empty string.
        String s = (String) encoded;
        int length = s.length();
        char[] chars = new char[length];
        int secondKey = 116;
        int firstKey = 102;
        // The loop starts at the last character, so that character always uses firstKey and the
        // keys then alternate. With length 3, index 2 uses firstKey, index 1 uses secondKey and
        // index 0 uses firstKey. The break stops the loop after an odd-length string runs out on a
        // firstKey step.
        int index = length - 1;
        while (index >= 0) {
            chars[index] = (char) (s.charAt(index) ^ firstKey);
            index--;
            if (index < 0) {
                break;
            }
            chars[index] = (char) (s.charAt(index) ^ secondKey);
            index--;
        }
        return new String(chars);
    }

    /**
     * Immutable response body that the endpoint returns. All five fields are final and are set
     * only in the constructor. The client list is stored as passed and not copied.
     */
    @KeepNames
    public static final class ThroughputStatisticsResponse implements Serializable {
        private final boolean enabled;

        private final int throughputLimit;
        private final String limitDescription;
        private final int connectedClients;

        public int getConnectedClients() {
            return connectedClients;
        }

        /**
         * Holds the per-client entries already sorted by the controller; the enabled response
         * fills them all in, the disabled one only with basic fields.
         */
        private final List<ThroughputClientStatisticsDTO> clients;

        /**
         * Constructor for ThroughputStatisticsResponse.
         *
         * @param enabled               whether throughput limiting is enabled
         * @param throughputLimit       the configured throughput limit per second
         * @param limitDescription      the description of the limit
         * @param connectedClients      the number of connected clients
         * @param clients               a list of client statistics
         */
        public ThroughputStatisticsResponse(boolean enabled, int throughputLimit, String limitDescription,
                                            int connectedClients, List<ThroughputClientStatisticsDTO> clients) {
            this.enabled = enabled;
            this.throughputLimit = throughputLimit;
            this.limitDescription = limitDescription;
            this.connectedClients = connectedClients;
            this.clients = clients;
        }

        public boolean isEnabled() {
            return enabled;
        }



        public List<ThroughputClientStatisticsDTO> getClients() {
            return clients;
        }

        /**
         * The output includes the toString of every client DTO, so it grows with the number of
         * clients.
         */
        @Override
        public String toString() {
            return "ThroughputStatisticsResponse[" +
                    "enabled=" + enabled + ", " +
                    "throughputLimit=" + throughputLimit + ", " +
                    "limitDescription=" + limitDescription + ", " +
                    "connectedClients=" + connectedClients + ", " +
                    "clients=" + clients + ']';
        }

        public int getThroughputLimit() {
            return throughputLimit;
        }

        /**
         * hashCode and equals use the same five fields, including element-wise list equality, so
         * two responses with equal contents hash alike.
         */
        @Override
        public int hashCode() {
            return Objects.hash(enabled, throughputLimit, limitDescription, connectedClients, clients);
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) return true;
            if (obj == null || obj.getClass() != this.getClass()) return false;
            var that = (ThroughputStatisticsResponse) obj;
            return this.enabled == that.enabled &&
                    this.throughputLimit == that.throughputLimit &&
                    Objects.equals(this.limitDescription, that.limitDescription) &&
                    this.connectedClients == that.connectedClients &&
                    Objects.equals(this.clients, that.clients);
        }

        public String getLimitDescription() {
            return limitDescription;
        }
    }

    /**
     * Returns its argument unchanged.
     */
    public static String F(String value) {
        return value;
    }

    /**
     * Returns its argument unchanged.
     */
    public static String decode(String value) {
        return value;
    }

    /**
     * Returns its argument unchanged.
     */
    public static String decodeText(String value) {
        return value;
    }
}
