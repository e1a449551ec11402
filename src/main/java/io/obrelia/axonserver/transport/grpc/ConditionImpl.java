/*
 * Converts the consistency condition of a gRPC append request into the event store's form once, at
 * construction, so later reads do no work. The marker becomes a regular sequence, and
 * EventStoreGrpcController expands each gRPC criterion into one or more tag-and-name criteria, all
 * gathered into one set.
 */
package io.obrelia.axonserver.transport.grpc;

import io.obrelia.axonserver.enterprise.event.ConsistencyCondition;
import io.obrelia.axonserver.enterprise.event.TagsAndNameCriterion;
import io.obrelia.axonserver.eventstore.api.RegularSequence;
import io.obrelia.axonserver.eventstore.api.Sequence;

import java.util.Set;
import java.util.stream.Collectors;

/**
 * The consistency condition of a gRPC append request.
 */
class ConditionImpl implements ConsistencyCondition {

    private final Sequence consistencyMarker;
    private final Set<TagsAndNameCriterion> criteria;

    ConditionImpl(io.obrelia.axonserver.grpc.event.dcb.ConsistencyCondition condition) {
        this.consistencyMarker = RegularSequence.seq(condition.getConsistencyMarker());
        // Collecting into a set drops criteria that repeat after expansion, and the set keeps no
        // order.
        this.criteria = condition.getCriterionList().stream()
                                 .flatMap(EventStoreGrpcController::criterionToTagsAndNames)
                                 .collect(Collectors.toSet());
    }

    @Override
    public Sequence consistencyMarker() {
        return consistencyMarker;
    }

    @Override
    public Set<TagsAndNameCriterion> criteria() {
        return criteria;
    }
}
