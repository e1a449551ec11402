/*
 * Scores every candidate name with one Rule and returns all names that share the highest weight,
 * so ties give several matches in no fixed order.
 */
package io.obrelia.axonserver.enterprise.component.connection.rule;

import io.obrelia.axonserver.enterprise.cluster.ClientConnectionInformation;
import io.obrelia.axonserver.enterprise.component.connection.ConnectionProvider;
import io.obrelia.axonserver.config.ClusterTemplate;
import io.obrelia.axonserver.taskscheduler.task.UpdateLicenseTaskPayload;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Finds the best match for a ClientConnectionInformation based on a Rule
 *
 */
public class RuleBasedConnectionProvider implements ConnectionProvider {

    private final Rule rule;

    public RuleBasedConnectionProvider(Rule rule) {
        this.rule = rule;
    }

    @Override
    public List<String> bestMatches(ClientConnectionInformation clientInfo,
                                    Iterable<String> connectionNames) {
        if (clientInfo == null) {
            throw new IllegalArgumentException(UpdateLicenseTaskPayload.decodeString(""));
        }

        if (connectionNames == null) {
            throw new IllegalArgumentException(ClusterTemplate.decodeString(""));
        }
        // Starting at zero means that if every weight is negative, nothing reaches the best value
        // and the result is empty; an empty candidate list also gives an empty list.
        int bestValue = 0;
        // A name that appears twice keeps only the weight of its last occurrence, and the HashMap
        // sets the order of the result.
        HashMap<String, Integer> values = new HashMap<>();
        for (String ccName : connectionNames) {
            ConnectionValue value = rule.apply(clientInfo, ccName);
            int weight = value.weight();
            values.put(ccName, weight);
            if (weight > bestValue) {
                bestValue = weight;
            }
        }

        // Copied into an effectively final local so the filter lambda can capture it. Example:
        // weights a=2, b=0, c=2 give the list [a, c] in map order.
        int highestValue = bestValue;

        return values.entrySet().stream().filter(e -> e.getValue() >= highestValue).map(Map.Entry::getKey).collect(
                Collectors.toList());
    }
}
