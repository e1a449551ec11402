/*
 * Adapts a protobuf criterion to the store's TagsAndNameCriterion. Tags become a set of labels
 * built from their raw key and value bytes, and the optional event name is kept as given.
 */
package io.obrelia.axonserver.transport.grpc;

import io.obrelia.axonserver.enterprise.event.TagsAndNameCriterion;
import io.obrelia.axonserver.eventstore.api.Label;
import io.obrelia.axonserver.grpc.event.dcb.Tag;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

class SimpleTagsAndNameCriterion implements TagsAndNameCriterion {
    private final Set<Label> labels;
    private final String criterionName;

    @Override
    public Set<Label> labels() {
        return labels;
    }

    /**
     * Creates a criterion that has no name.
     */
    public SimpleTagsAndNameCriterion(List<Tag> tags) {
        this(null, tags);
    }

    public SimpleTagsAndNameCriterion(String name, List<Tag> labels) {
        this.criterionName = name;
        // Labels are collected into a set, so tag order from the request is not kept.
        this.labels = labels.stream()
                            .map(t -> new Label.SimpleLabel(t.getKey().toByteArray(), t.getValue().toByteArray()))
                            .collect(Collectors.toSet());
    }

    @Override
    public Optional<String> name() {
        // A null name and an empty name both yield an empty Optional, so an empty string from the
        // request behaves like no name at all.
        return Optional.ofNullable(criterionName).filter(n -> !n.isEmpty());
    }
}
