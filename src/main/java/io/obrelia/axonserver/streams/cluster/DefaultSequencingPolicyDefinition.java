/*
 * Holds a sequencing policy's id and parameter list, built either from the cluster gRPC
 * SequencingPolicy message, whose name becomes the id, or from plain values.
 */
package io.obrelia.axonserver.streams.cluster;

import io.obrelia.axonserver.streams.SequencingPolicyDefinition;
import io.obrelia.streams.grpc.cluster.SequencingPolicy;

import java.util.Collections;
import java.util.List;

public class DefaultSequencingPolicyDefinition implements SequencingPolicyDefinition {

    private final String id;
    private final List<String> parameters;

    public DefaultSequencingPolicyDefinition(SequencingPolicy sequencingPolicy){
        this.id = sequencingPolicy.getName();
        this.parameters = sequencingPolicy.getParameterList();
    }

    public DefaultSequencingPolicyDefinition(String id) {
        // An id-only policy gets Collections.emptyList(), which is immutable, so parameters()
        // returns an empty list rather than null.
        this(id, Collections.emptyList());
    }

    public DefaultSequencingPolicyDefinition(String id, List<String> parameters) {
        this.id = id;
        this.parameters = parameters;
    }

    @Override
    public String id() {
        return id;
    }

    @Override
    public List<String> parameters() {
        return parameters;
    }
}
