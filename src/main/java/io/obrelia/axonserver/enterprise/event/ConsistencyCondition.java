/*
 * Pairs a consistency marker sequence with a set of tag-and-name criteria, handed together with
 * buffered events to a transaction's commit.
 */
package io.obrelia.axonserver.enterprise.event;

import io.obrelia.axonserver.eventstore.api.Sequence;

import java.util.Set;

public interface ConsistencyCondition {

    Sequence consistencyMarker();

    Set<TagsAndNameCriterion> criteria();

}
