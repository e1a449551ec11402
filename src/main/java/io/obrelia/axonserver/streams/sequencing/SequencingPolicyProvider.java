/*
 * Indexes every SequencingPolicy bean by its id once, at construction, and resolves a stream's
 * policy definition to one of those beans, failing with an INVALID_ARGUMENT platform error for an
 * unknown id.
 */
package io.obrelia.axonserver.streams.sequencing;

import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.streams.SequencingPolicyDefinition;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

/**
 * Finds the sequencing policy named in a definition among the policies that the application holds.
 */
@Component
public class SequencingPolicyProvider {

    private final Map<String, SequencingPolicy> policies;

    public SequencingPolicyProvider(List<SequencingPolicy> policies) {
        // Collectors.toMap throws IllegalStateException when two policies share an id, so
        // construction fails on duplicates.
        this.policies = policies.stream().collect(Collectors.toMap(SequencingPolicy::id, Function.identity()));
    }

    public SequencingPolicy get(SequencingPolicyDefinition definition) {
        SequencingPolicy policy = policies.get(definition.id());
        if (policy == null) {
            throw new MessagingPlatformException(ErrorCode.INVALID_ARGUMENT,
                                                 "Unknown sequencing policy: " + definition.id());
        }
        return policy;
    }

    /**
     * @return the ids of the sequencing policies that a persistent stream may use
     */
    public Set<String> sequencingPolicies() {
        // The map's key view is returned directly rather than as a copy.
        return policies.keySet();
    }
}
